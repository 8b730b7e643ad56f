package androidx.drawerlayout;

// Resource ids.
public final class R {

    public static final class attr {
        /**
         * Attribute ids. Several reappear as entries of the styleable arrays, so changing one
         * here must be mirrored there. For example, a (2130968629) is the fourth entry of styleable.a.
         */
        public static final int a = 2130968629;
        public static final int b = 2130969050;
        public static final int c = 2130969060;
        public static final int d = 2130969164;
        public static final int e = 2130969166;
        public static final int f = 2130969167;
        public static final int g = 2130969168;
        public static final int h = 2130969169;
        public static final int i = 2130969170;
        public static final int j = 2130969171;
        public static final int k = 2130969173;
        public static final int l = 2130969174;
        public static final int m = 2130969175;
        public static final int n = 2130969989;
    }

    public static final class color {
        /**
         * Color c and d carry the same values as color a and b in the dynamicanimation resource
         * class.
         */
        public static final int a = 2131099677;
        public static final int b = 2131099678;
        public static final int c = 2131100465;
        public static final int d = 2131100466;
    }

    public static final class dimen {
        /**
         * Dimension ids: eight consecutive values from 2131165311, then fifteen from 2131166036.
         */
        public static final int a = 2131165311;
        public static final int b = 2131165312;
        public static final int c = 2131165313;
        public static final int d = 2131165314;
        public static final int e = 2131165315;
        public static final int f = 2131165316;
        public static final int g = 2131165317;
        public static final int h = 2131165318;
        public static final int i = 2131166036;
        public static final int j = 2131166037;
        public static final int k = 2131166038;
        public static final int l = 2131166039;
        public static final int m = 2131166040;
        public static final int n = 2131166041;
        public static final int o = 2131166042;
        public static final int p = 2131166043;
        public static final int q = 2131166044;
        public static final int r = 2131166045;
        public static final int s = 2131166046;
        public static final int t = 2131166047;
        public static final int u = 2131166048;
        public static final int v = 2131166049;
        public static final int w = 2131166050;
    }

    public static final class drawable {
        /**
         * 2131231471 is absent from this list, so h and i are two apart.
         */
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
         * Field names do not follow value order. a..z hold 2131361810..2131361835, A..G continue
         * from 2131361836, and the a0..o0 names take the highest values.
         */
        public static final int A = 2131361836;
        public static final int B = 2131361837;
        public static final int C = 2131361838;
        public static final int D = 2131361839;
        public static final int E = 2131361840;
        public static final int F = 2131361841;
        public static final int G = 2131361842;
        public static final int H = 2131361854;
        public static final int I = 2131361856;
        public static final int J = 2131361857;
        public static final int K = 2131361863;
        public static final int L = 2131361864;
        public static final int M = 2131361892;
        public static final int N = 2131361907;
        public static final int O = 2131361964;
        public static final int P = 2131362011;
        public static final int Q = 2131362128;
        public static final int R = 2131362156;
        public static final int S = 2131362158;
        public static final int T = 2131362175;
        public static final int U = 2131362179;
        public static final int V = 2131362197;
        public static final int W = 2131362198;
        public static final int X = 2131362373;
        public static final int Y = 2131362375;
        public static final int Z = 2131362376;
        public static final int a = 2131361810;
        public static final int a0 = 2131362377;
        public static final int b = 2131361811;
        public static final int b0 = 2131362436;
        public static final int c = 2131361812;
        public static final int c0 = 2131362437;
        public static final int d = 2131361813;
        public static final int d0 = 2131362543;
        public static final int e = 2131361814;
        public static final int e0 = 2131362544;
        public static final int f = 2131361815;
        public static final int f0 = 2131362545;
        public static final int g = 2131361816;
        public static final int g0 = 2131362546;
        public static final int h = 2131361817;
        public static final int h0 = 2131362550;
        public static final int i = 2131361818;
        public static final int i0 = 2131362552;
        public static final int j = 2131361819;
        public static final int j0 = 2131362553;
        public static final int k = 2131361820;
        public static final int k0 = 2131362554;
        public static final int l = 2131361821;
        public static final int l0 = 2131362556;
        public static final int m = 2131361822;
        public static final int m0 = 2131362557;
        public static final int n = 2131361823;
        public static final int n0 = 2131362593;
        public static final int o = 2131361824;
        public static final int o0 = 2131362594;
        public static final int p = 2131361825;
        public static final int q = 2131361826;
        public static final int r = 2131361827;
        public static final int s = 2131361828;
        public static final int t = 2131361829;
        public static final int u = 2131361830;
        public static final int v = 2131361831;
        public static final int w = 2131361832;
        public static final int x = 2131361833;
        public static final int y = 2131361834;
        public static final int z = 2131361835;
    }

    public static final class integer {
        public static final int a = 2131427405;
    }

    public static final class layout {
        public static final int a = 2131558452;
        public static final int b = 2131558569;
        public static final int c = 2131558570;
        public static final int d = 2131558577;
        public static final int e = 2131558578;
        public static final int f = 2131558582;
        public static final int g = 2131558583;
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
         * Each constant is a position inside one array below. b..f index a, h indexes g, j..p
         * index i, r..z and A index q, C..N index B, and P and Q index O. A and L are both 9 but
         * index different arrays.
         */
        public static final int A = 9;
        public static final int C = 0;
        public static final int D = 1;
        public static final int E = 2;
        public static final int F = 3;
        public static final int G = 4;
        public static final int H = 5;
        public static final int I = 6;
        public static final int J = 7;
        public static final int K = 8;
        public static final int L = 9;
        public static final int M = 10;
        public static final int N = 11;
        public static final int P = 0;
        public static final int Q = 1;
        public static final int b = 0;
        public static final int c = 1;
        public static final int d = 2;
        public static final int e = 3;
        public static final int f = 4;
        public static final int h = 0;
        public static final int j = 0;
        public static final int k = 1;
        public static final int l = 2;
        public static final int m = 3;
        public static final int n = 4;
        public static final int o = 5;
        public static final int p = 6;
        public static final int r = 0;
        public static final int s = 1;
        public static final int t = 2;
        public static final int u = 3;
        public static final int v = 4;
        public static final int w = 5;
        public static final int x = 6;
        public static final int y = 7;
        public static final int z = 8;
        /**
         * These arrays are passed whole to obtainStyledAttributes. The returned TypedArray keeps
         * this order, so reordering or inserting entries shifts every index constant above.
         * Example: A = 9 reads q[9], 2130969989, the same id as attr n.
         */
        public static final int[] a = {16843173, 16843551, 16844359, 2130968629, 2130969280};
        /**
         * One entry, equal to attr c. Index h = 0 reads it.
         */
        public static final int[] g = {2130969060};
        /**
         * Seven entries for indices j..p. The last, 2130969172, has no matching constant in attr.
         */
        public static final int[] i = {2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172};
        /**
         * Entries at positions 5..9 equal attr d, k, l, m and n. Indices r..z and A cover all ten.
         */
        public static final int[] q = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969164, 2130969173, 2130969174, 2130969175, 2130969989};
        /**
         * Twelve entries, read by C = 0 through N = 11.
         */
        public static final int[] B = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] O = {16843173, 16844052};
    }
}
