/*
 * An ArrayList prefilled on construction with three strings that the static block builds once.
 * They are added in the order labels[1], labels[2], labels[0].
 */
package app.net;

import java.util.ArrayList;

public final class LabelList extends ArrayList {
    public static final String[] labels;

    static {
        // Cuts up to three pieces from a source string, taking each piece's length from the
        // character before it, and XOR-ing each character with a key chosen by its position modulo
        // 7. It stops after three pieces or once the offset reaches 26.
        String[] stringArray = new String[3];
        int stringIndex = 0;
        char token = '\b';
        int marker = -1;

        while (true) {
            int fragmentStart = marker + 1;
            char[] characterArray = "".substring(Math.min(fragmentStart, "".length()), Math.min(fragmentStart + token, "".length())).toCharArray();
            int length = characterArray.length;

            int i = 0;
            while (length > i) {
                characterArray[i] ^= ((i % 7) != 0
                        ? ((i % 7) != 1 ? ((i % 7) != 2 ? ((i % 7) != 3 ? ((i % 7) != 4 ? ((i % 7) != 5 ? '-' : 'U') : 'Z')
                                : 'E') : (char)29) : (char)33) : 'x');
                i++;
            }

            String decodedKey = StringUtils.toInternedString(characterArray);
            stringArray[stringIndex++] = decodedKey;

            // each following piece is preceded by its length
            marker = fragmentStart + token;
            if (marker < 26 && stringIndex < stringArray.length) {
                token = marker < "".length() ? "".charAt(marker) : 0;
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
