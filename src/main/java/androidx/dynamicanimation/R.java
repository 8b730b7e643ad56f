package androidx.dynamicanimation;

// Resource ids.
public final class R {

    public static final class attr {
        /**
         * Same values as drawerlayout's attr class, minus its b and c. Array o holds b's and
         * i..l's values at positions 5..9.
         */
        public static final int a = 2130968629;
        public static final int b = 2130969164;
        public static final int c = 2130969166;
        public static final int d = 2130969167;
        public static final int e = 2130969168;
        public static final int f = 2130969169;
        public static final int g = 2130969170;
        public static final int h = 2130969171;
        public static final int i = 2130969173;
        public static final int j = 2130969174;
        public static final int k = 2130969175;
        public static final int l = 2130969989;
    }

    public static final class color {
        /**
         * a and b equal drawerlayout's color c and d. c and d have no counterpart there.
         */
        public static final int a = 2131100465;
        public static final int b = 2131100466;
        public static final int c = 2131100486;
        public static final int d = 2131100489;
    }

    public static final class dimen {
        public static final int a = 2131165311;
        public static final int b = 2131165312;
        public static final int c = 2131165313;
        public static final int d = 2131165314;
        public static final int e = 2131165315;
        public static final int f = 2131165316;
        public static final int g = 2131165317;
        public static final int h = 2131166036;
        public static final int i = 2131166037;
        public static final int j = 2131166038;
        public static final int k = 2131166039;
        public static final int l = 2131166040;
        public static final int m = 2131166041;
        public static final int n = 2131166042;
        public static final int o = 2131166043;
        public static final int p = 2131166044;
        public static final int q = 2131166045;
        public static final int r = 2131166046;
        public static final int s = 2131166047;
        public static final int t = 2131166048;
        public static final int u = 2131166049;
        public static final int v = 2131166050;
    }

    public static final class drawable {
        public static final int a = 2131231463;
        public static final int b = 2131231464;
        public static final int c = 2131231465;
        public static final int d = 2131231466;
        public static final int e = 2131231467;
        public static final int f = 2131231468;
        public static final int g = 2131231469;
        public static final int h = 2131231470;
        public static final int i = 2131231472;
        public static final int j = 2131231473;
        public static final int k = 2131231474;
        public static final int l = 2131231475;
    }

    public static final class id {
        /**
         * a..z start at 2131361854. A and B hold the two highest values, 2131362593 and
         * 2131362594.
         */
        public static final int A = 2131362593;
        public static final int B = 2131362594;
        public static final int a = 2131361854;
        public static final int b = 2131361856;
        public static final int c = 2131361857;
        public static final int d = 2131361863;
        public static final int e = 2131361864;
        public static final int f = 2131361892;
        public static final int g = 2131361907;
        public static final int h = 2131361964;
        public static final int i = 2131362128;
        public static final int j = 2131362156;
        public static final int k = 2131362158;
        public static final int l = 2131362175;
        public static final int m = 2131362179;
        public static final int n = 2131362197;
        public static final int o = 2131362198;
        public static final int p = 2131362373;
        public static final int q = 2131362375;
        public static final int r = 2131362376;
        public static final int s = 2131362377;
        public static final int t = 2131362436;
        public static final int u = 2131362437;
        public static final int v = 2131362552;
        public static final int w = 2131362553;
        public static final int x = 2131362554;
        public static final int y = 2131362556;
        public static final int z = 2131362557;
    }

    public static final class integer {
        public static final int a = 2131427405;
    }

    public static final class layout {
        public static final int a = 2131558569;
        public static final int b = 2131558570;
        public static final int c = 2131558577;
        public static final int d = 2131558578;
        public static final int e = 2131558582;
        public static final int f = 2131558583;
    }

    public static final class string {
        public static final int a = 2131952070;
    }

    public static final class style {
        public static final int a = 2132017691;
        public static final int b = 2132017692;
        public static final int c = 2132017694;
        public static final int d = 2132017697;
        public static final int e = 2132017699;
        public static final int f = 2132018076;
        public static final int g = 2132018077;
    }

    public static final class styleable {
        /**
         * Each constant is a position inside one array below. b..f index a, h..n index g, p..y
         * index o, A..L index z, and N and O index M.
         */
        public static final int A = 0;
        public static final int B = 1;
        public static final int C = 2;
        public static final int D = 3;
        public static final int E = 4;
        public static final int F = 5;
        public static final int G = 6;
        public static final int H = 7;
        public static final int I = 8;
        public static final int J = 9;
        public static final int K = 10;
        public static final int L = 11;
        public static final int N = 0;
        public static final int O = 1;
        public static final int b = 0;
        public static final int c = 1;
        public static final int d = 2;
        public static final int e = 3;
        public static final int f = 4;
        public static final int h = 0;
        public static final int i = 1;
        public static final int j = 2;
        public static final int k = 3;
        public static final int l = 4;
        public static final int m = 5;
        public static final int n = 6;
        public static final int p = 0;
        public static final int q = 1;
        public static final int r = 2;
        public static final int s = 3;
        public static final int t = 4;
        public static final int u = 5;
        public static final int v = 6;
        public static final int w = 7;
        public static final int x = 8;
        public static final int y = 9;
        /**
         * Contents match drawerlayout's styleable.a, i, q, B and O. Here the arrays and indices carry
         * different names, so the two classes cannot be swapped by name. Example: y = 9 reads
         * o[9], 2130969989, the value of attr l.
         */
        public static final int[] a = {16843173, 16843551, 16844359, 2130968629, 2130969280};
        /**
         * Seven entries read by h = 0 through n = 6. Only the last, 2130969172, has no attr
         * constant here.
         */
        public static final int[] g = {2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172};
        public static final int[] o = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969164, 2130969173, 2130969174, 2130969175, 2130969989};
        public static final int[] z = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] M = {16843173, 16844052};
    }
}
