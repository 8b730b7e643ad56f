package androidx.customview.poolingcontainer;

// Resource ids.
public final class R {

    public static final class id {
        /**
         * These ids come from the app's resource table and must keep its values.
         */
        public static final int a = 0x7f0a0182;
        public static final int b = 0x7f0a0264;
    }
}
