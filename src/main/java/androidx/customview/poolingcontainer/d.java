package androidx.customview.poolingcontainer;

// Resource ids.
public final class d {

    // id
    public static final class a_2 {
        /**
         * These ids come from the app's resource table and must keep its values.
         */
        public static final int a = 0x7f0a0182;
        public static final int b = 0x7f0a0264;
    }
}
