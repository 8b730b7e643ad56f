package app.net;

import java.util.ArrayList;

public final class LabelList extends ArrayList {
    public static final String[] labels;

    static {
        // <clinit>
        String[] stringArray = new String[3];
        int stringIndex = 0;
        char token = '\b';
        int marker = -1;

        while (true) {
            int fragmentStart = marker + 1;
            char[] characterArray = "".substring(fragmentStart, fragmentStart + token).toCharArray();
            int length = characterArray.length;

            int i = 0;
            do {
                characterArray[i] ^= ((i % 7) != 0
                        ? ((i % 7) != 1 ? ((i % 7) != 2 ? ((i % 7) != 3 ? ((i % 7) != 4 ? ((i % 7) != 5 ? '-' : 'U') : 'Z')
                                : 'E') : (char)29) : (char)33) : 'x');
                i++;
            }
            while (length > i);

            String decodedKey = StringUtils.toInternedString(characterArray);
            stringArray[stringIndex++] = decodedKey;

            // each following piece is preceded by its length
            marker = fragmentStart + token;
            if (marker < 26) {
                token = "".charAt(marker);
                continue;
            }

            break;
        }
        labels = stringArray;
    }

    public LabelList() {
        add(labels[1]);
        add(labels[2]);
        add(labels[0]);
    }

}
