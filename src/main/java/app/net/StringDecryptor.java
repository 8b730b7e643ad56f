/*
 * Decodes a small table of encoded strings when the class loads, then uses it to translate class,
 * method, field and descriptor names into mapped names. The static initializer fills strings, sets
 * up the digest and the maps, and finally calls loadTable, which runs decodeString and
 * parseEntries to fill cache with number keys. resolveMethod, resolveName and mapDescriptor build
 * a text key, lookup hashes it, finds the encoded name in cache, decodes it with xorWithDigest and
 * remembers the result in secondaryCache. When a key misses on the class itself, resolveInherited
 * tries each supertype from getHierarchy. The resolvers return their input unchanged when digest
 * is null or anything throws.
 */
package app.net;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Decodes obfuscated strings and resolves renamed class and member names at runtime.
 */
public class StringDecryptor {
    public static final boolean debug = false;
    public static PrintWriter log;
    public static final String prefix = "";
    /**
     * Entries produced by the static initializer, one per chunk; decodeString reads them by index
     * 0 or 1.
     */
    public static final String[] strings;
    /**
     * Per-index results of decodeString, the same length as strings; a null slot means that entry
     * has not been decoded yet.
     */
    public static final String[] strings2;
    /**
     * Initial capacity for both cache and secondaryCache.
     */
    public static int CACHE_INITIAL_CAPACITY;
    /**
     * Algorithm for the shared digest; xorWithDigest also appends this text to its input before
     * hashing.
     */
    public static String HASH_ALGORITHM;
    /**
     * Charset used to turn lookup keys into bytes before hashing, in both lookup and
     * xorWithDigest.
     */
    public static String CHARSET;
    /**
     * Joins the parts of every lookup key: owner, member name and parameter names.
     */
    public static String SEPARATOR;
    /**
     * Shared by lookup and xorWithDigest, each of which resets it before use. It stays null if
     * setup in the static initializer throws, and the resolvers then return their input unchanged.
     */
    public static MessageDigest digest;
    /**
     * Maps the number form of a key's digest to that key's encoded name, as filled by
     * parseEntries.
     */
    public static ConcurrentHashMap cache;
    /**
     * Names that classPath returns for the eight primitive classes instead of Class.getName.
     */
    public static ConcurrentHashMap primitiveTypes;
    /**
     * Maps a lookup key to its decoded name, or to the miss marker, so each distinct key is hashed
     * at most once.
     */
    public static ConcurrentHashMap secondaryCache;
    /**
     * Maps a class name to its supertype list from getHierarchy.
     */
    public static ConcurrentHashMap lookupMap;

    // Decodes the packed string table chunk by chunk, then sets up the digest and the lookup maps.
    static {
        // Two slots, one per chunk. With the lengths set below, each segment yields exactly one
        // chunk, so index ends at 2.
        String[] decoded = new String[2];
        String packed = "";
        // A char used as a number. Its value equals limit, so the first chunk spans the whole
        // first segment and position lands on limit at once.
        char chunkLength = '\u3f2c';
        int limit = 16172;
        // Starts at -1 so that start = position + 1 begins the first chunk at offset 0.
        int position = -1;
        int index = 0;
        outer:
        while (true) {
            int start = position + 1;
            // Both ends are clamped to the length of packed, so a chunk that runs past the end is
            // cut short instead of throwing.
            String chunk = packed.substring(Math.min(start, packed.length()), Math.min(start + chunkLength, packed.length()));
            // Any nonzero stage marks the first segment; the inner loop sets it to 0 once it moves
            // to the second segment.
            int stage = -1;
            while (true) {
                char[] arr = chunk.toCharArray();
                // each character is XOR-ed with a key that repeats every 7 positions
                for (int i = 0; arr.length > i; i++) {
                    char value = arr[i];
                    switch (i % 7) {
                        case 0:
                            value = (char) (value ^ (char) 77);
                            break;
                        case 1:
                            value = (char) (value ^ (char) 84);
                            break;
                        case 2:
                            value = (char) (value ^ (char) 34);
                            break;
                        case 3:
                            value = (char) (value ^ (char) 61);
                            break;
                        case 4:
                            value = (char) (value ^ (char) 29);
                            break;
                        case 5:
                            value = (char) (value ^ (char) 112);
                            break;
                        case 6:
                            value = (char) (value ^ (char) 14);
                            break;
                    }
                    arr[i] = value;
                }
                // The decoded chars become one interned entry of the table.
                String s = StringUtils.toInternedString(arr);
                int next;
                // First-segment path: store the chunk and either read the next chunk length from
                // packed or switch to the second segment.
                if (stage != 0) {
                    decoded[index++] = s;
                    // The character right after a chunk holds the next chunk's length, so position
                    // points at that length character.
                    position = start + chunkLength;
                    if (position < limit) {
                        // Breaking out of the inner loop returns to the outer loop, which restarts
                        // at position + 1 with this new length.
                        chunkLength = packed.charAt(position);
                        break;
                    }
                    // Switch to the second segment. Its length again equals the new limit, so it
                    // is read as one chunk.
                    limit = 10755;
                    packed = "";
                    chunkLength = '\u2a03';
                    // With next at -1, start becomes 0 below, so the second segment is read from
                    // its first character.
                    next = -1;
                } else {
                    // Second-segment path: once next reaches limit, the table is complete and the
                    // rest of the class state is set up.
                    decoded[index++] = s;
                    next = start + chunkLength;
                    if (next >= limit) {
                        // strings and strings2 must be assigned before loadTable runs, since
                        // loadTable calls decodeString, which reads both.
                        strings = decoded;
                        strings2 = new String[2];
                        CACHE_INITIAL_CAPACITY = 419;
                        HASH_ALGORITHM = "SHA-512";
                        CHARSET = "UTF-8";
                        SEPARATOR = "";
                        // Any exception here is swallowed and leaves the fields after the failing
                        // step null; digest == null then makes the resolvers return their input
                        // unchanged.
                        try {
                            Class.forName("java.security.MessageDigest");
                            Class.forName("java.math.BigInteger");
                            "".getBytes(CHARSET);
                            digest = MessageDigest.getInstance(HASH_ALGORITHM);
                            cache = new ConcurrentHashMap<>(CACHE_INITIAL_CAPACITY);
                            (primitiveTypes = new ConcurrentHashMap<>()).put(byte.class, "");
                            primitiveTypes.put(boolean.class, "");
                            primitiveTypes.put(short.class, "");
                            primitiveTypes.put(char.class, "");
                            primitiveTypes.put(int.class, "");
                            primitiveTypes.put(long.class, "");
                            primitiveTypes.put(float.class, "");
                            primitiveTypes.put(double.class, "");
                            secondaryCache = new ConcurrentHashMap<>(CACHE_INITIAL_CAPACITY);
                            lookupMap = new ConcurrentHashMap<>();
                            // Runs last because it needs digest-independent decodeString plus the
                            // cache map created above.
                            loadTable(cache);
                        } catch (Exception ignored) {
                        }
                        // Leaves both loops; the outer loop has no other exit.
                        break outer;
                    }
                    // Reads the next chunk length from the character after this chunk, as in the
                    // first segment.
                    chunkLength = packed.charAt(next);
                }
                // The next chunk starts one past its length character; the inner loop keeps stage
                // at 0 from here on.
                start = next + 1;
                chunk = packed.substring(Math.min(start, packed.length()), Math.min(start + chunkLength, packed.length()));
                stage = 0;
            }
        }
    }

    /**
     * Returns decoded string.
     */
    public static String decodeString(int idx, int idy) {
        // The index is XOR-ed with a fixed mask and cut to 16 bits. loadTable passes 31364 and
        // 31365, which give 0 and 1, the only two slots the arrays hold.
        idx = (idx ^ 31364) & 65535;
        // Decodes once per index; later calls return the cached text whatever idy they pass. An
        // empty entry makes chars[0] throw.
        if (strings2[idx] == null) {
            char[] chars = strings[idx].toCharArray();
            int id;
            // The low byte of the first character selects a value from this table; that value is
            // subtracted from both halves of idy below.
            switch (chars[0] & 255) {
                case 0:
                    id = 232;
                    break;
                case 1:
                    id = 208;
                    break;
                case 2:
                    id = 191;
                    break;
                case 3:
                    id = 44;
                    break;
                case 4:
                    id = 123;
                    break;
                case 5:
                    id = 88;
                    break;
                case 6:
                    id = 206;
                    break;
                case 7:
                    id = 46;
                    break;
                case 8:
                    id = 226;
                    break;
                case 9:
                    id = 164;
                    break;
                case 10:
                    id = 17;
                    break;
                case 11:
                    id = 235;
                    break;
                case 12:
                    id = 91;
                    break;
                case 13:
                    id = 213;
                    break;
                case 14:
                    id = 146;
                    break;
                case 15:
                    id = 10;
                    break;
                case 16:
                    id = 219;
                    break;
                case 17:
                    id = 100;
                    break;
                case 18:
                    id = 246;
                    break;
                case 19:
                    id = 205;
                    break;
                case 20:
                    id = 51;
                    break;
                case 21:
                    id = 9;
                    break;
                case 22:
                    id = 150;
                    break;
                case 23:
                    id = 14;
                    break;
                case 24:
                    id = 119;
                    break;
                case 25:
                    id = 81;
                    break;
                case 26:
                    id = 8;
                    break;
                case 27:
                    id = 19;
                    break;
                case 28:
                    id = 242;
                    break;
                case 29:
                    id = 247;
                    break;
                case 30:
                    id = 36;
                    break;
                case 31:
                    id = 192;
                    break;
                case 32:
                    id = 18;
                    break;
                case 33:
                    id = 224;
                    break;
                case 34:
                    id = 61;
                    break;
                case 35:
                    id = 210;
                    break;
                case 36:
                    id = 228;
                    break;
                case 37:
                    id = 59;
                    break;
                case 38:
                    id = 147;
                    break;
                case 39:
                    id = 72;
                    break;
                case 40:
                    id = 69;
                    break;
                case 41:
                    id = 171;
                    break;
                case 42:
                    id = 67;
                    break;
                case 43:
                    id = 104;
                    break;
                case 44:
                    id = 149;
                    break;
                case 45:
                    id = 48;
                    break;
                case 46:
                    id = 225;
                    break;
                case 47:
                    id = 52;
                    break;
                case 48:
                    id = 3;
                    break;
                case 49:
                    id = 90;
                    break;
                case 50:
                    id = 154;
                    break;
                case 51:
                    id = 35;
                    break;
                case 52:
                    id = 117;
                    break;
                case 53:
                    id = 198;
                    break;
                case 54:
                    id = 165;
                    break;
                case 55:
                    id = 11;
                    break;
                case 56:
                    id = 160;
                    break;
                case 57:
                    id = 220;
                    break;
                case 58:
                    id = 108;
                    break;
                case 59:
                    id = 215;
                    break;
                case 60:
                    id = 148;
                    break;
                case 61:
                    id = 112;
                    break;
                case 62:
                    id = 168;
                    break;
                case 63:
                    id = 169;
                    break;
                case 64:
                    id = 65;
                    break;
                case 65:
                    id = 211;
                    break;
                case 66:
                    id = 74;
                    break;
                case 67:
                    id = 181;
                    break;
                case 68:
                    id = 236;
                    break;
                case 69:
                    id = 157;
                    break;
                case 70:
                    id = 68;
                    break;
                case 71:
                    id = 128;
                    break;
                case 72:
                    id = 207;
                    break;
                case 73:
                    id = 30;
                    break;
                case 74:
                    id = 158;
                    break;
                case 75:
                    id = 15;
                    break;
                case 76:
                    id = 243;
                    break;
                case 77:
                    id = 64;
                    break;
                case 78:
                    id = 156;
                    break;
                case 79:
                    id = 248;
                    break;
                case 80:
                    id = 0;
                    break;
                case 81:
                    id = 173;
                    break;
                case 82:
                    id = 28;
                    break;
                case 83:
                    id = 97;
                    break;
                case 84:
                    id = 39;
                    break;
                case 85:
                    id = 140;
                    break;
                case 86:
                    id = 79;
                    break;
                case 87:
                    id = 244;
                    break;
                case 88:
                    id = 27;
                    break;
                case 89:
                    id = 167;
                    break;
                case 90:
                    id = 254;
                    break;
                case 91:
                    id = 209;
                    break;
                case 92:
                    id = 106;
                    break;
                case 93:
                    id = 255;
                    break;
                case 94:
                    id = 172;
                    break;
                case 95:
                    id = 187;
                    break;
                case 96:
                    id = 199;
                    break;
                case 97:
                    id = 2;
                    break;
                case 98:
                    id = 99;
                    break;
                case 99:
                    id = 174;
                    break;
                case 100:
                    id = 185;
                    break;
                case 101:
                    id = 105;
                    break;
                case 102:
                    id = 121;
                    break;
                case 103:
                    id = 22;
                    break;
                case 104:
                    id = 214;
                    break;
                case 105:
                    id = 86;
                    break;
                case 106:
                    id = 141;
                    break;
                case 107:
                    id = 75;
                    break;
                case 108:
                    id = 223;
                    break;
                case 109:
                    id = 134;
                    break;
                case 110:
                    id = 184;
                    break;
                case 111:
                    id = 116;
                    break;
                case 112:
                    id = 152;
                    break;
                case 113:
                    id = 37;
                    break;
                case 114:
                    id = 12;
                    break;
                case 115:
                    id = 45;
                    break;
                case 116:
                    id = 144;
                    break;
                case 117:
                    id = 5;
                    break;
                case 118:
                    id = 203;
                    break;
                case 119:
                    id = 177;
                    break;
                case 120:
                    id = 80;
                    break;
                case 121:
                    id = 102;
                    break;
                case 122:
                    id = 53;
                    break;
                case 123:
                    id = 189;
                    break;
                case 124:
                    id = 197;
                    break;
                case 125:
                    id = 252;
                    break;
                case 126:
                    id = 139;
                    break;
                case 127:
                    id = 84;
                    break;
                case 128:
                    id = 29;
                    break;
                case 129:
                    id = 186;
                    break;
                case 130:
                    id = 218;
                    break;
                case 131:
                    id = 153;
                    break;
                case 132:
                    id = 110;
                    break;
                case 133:
                    id = 78;
                    break;
                case 134:
                    id = 118;
                    break;
                case 135:
                    id = 166;
                    break;
                case 136:
                    id = 25;
                    break;
                case 137:
                    id = 129;
                    break;
                case 138:
                    id = 83;
                    break;
                case 139:
                    id = 178;
                    break;
                case 140:
                    id = 145;
                    break;
                case 141:
                    id = 190;
                    break;
                case 142:
                    id = 193;
                    break;
                case 143:
                    id = 151;
                    break;
                case 144:
                    id = 115;
                    break;
                case 145:
                    id = 55;
                    break;
                case 146:
                    id = 70;
                    break;
                case 147:
                    id = 6;
                    break;
                case 148:
                    id = 183;
                    break;
                case 149:
                    id = 109;
                    break;
                case 150:
                    id = 111;
                    break;
                case 151:
                    id = 114;
                    break;
                case 152:
                    id = 245;
                    break;
                case 153:
                    id = 249;
                    break;
                case 154:
                    id = 170;
                    break;
                case 155:
                    id = 133;
                    break;
                case 156:
                    id = 54;
                    break;
                case 157:
                    id = 73;
                    break;
                case 158:
                    id = 42;
                    break;
                case 159:
                    id = 188;
                    break;
                case 160:
                    id = 77;
                    break;
                case 161:
                    id = 217;
                    break;
                case 162:
                    id = 56;
                    break;
                case 163:
                    id = 202;
                    break;
                case 164:
                    id = 234;
                    break;
                case 165:
                    id = 95;
                    break;
                case 166:
                    id = 222;
                    break;
                case 167:
                    id = 142;
                    break;
                case 168:
                    id = 196;
                    break;
                case 169:
                    id = 120;
                    break;
                case 170:
                    id = 212;
                    break;
                case 171:
                    id = 180;
                    break;
                case 172:
                    id = 131;
                    break;
                case 173:
                    id = 21;
                    break;
                case 174:
                    id = 62;
                    break;
                case 175:
                    id = 4;
                    break;
                case 176:
                    id = 159;
                    break;
                case 177:
                    id = 182;
                    break;
                case 178:
                    id = 40;
                    break;
                case 179:
                    id = 143;
                    break;
                case 180:
                    id = 229;
                    break;
                case 181:
                    id = 26;
                    break;
                case 182:
                    id = 137;
                    break;
                case 183:
                    id = 43;
                    break;
                case 184:
                    id = 132;
                    break;
                case 185:
                    id = 24;
                    break;
                case 186:
                    id = 87;
                    break;
                case 187:
                    id = 93;
                    break;
                case 188:
                    id = 241;
                    break;
                case 189:
                    id = 135;
                    break;
                case 190:
                    id = 195;
                    break;
                case 191:
                    id = 82;
                    break;
                case 192:
                    id = 230;
                    break;
                case 193:
                    id = 85;
                    break;
                case 194:
                    id = 237;
                    break;
                case 195:
                    id = 20;
                    break;
                case 196:
                    id = 13;
                    break;
                case 197:
                    id = 201;
                    break;
                case 198:
                    id = 60;
                    break;
                case 199:
                    id = 94;
                    break;
                case 200:
                    id = 57;
                    break;
                case 201:
                    id = 194;
                    break;
                case 202:
                    id = 31;
                    break;
                case 203:
                    id = 71;
                    break;
                case 204:
                    id = 163;
                    break;
                case 205:
                    id = 89;
                    break;
                case 206:
                    id = 92;
                    break;
                case 207:
                    id = 231;
                    break;
                case 208:
                    id = 16;
                    break;
                case 209:
                    id = 34;
                    break;
                case 210:
                    id = 175;
                    break;
                case 211:
                    id = 240;
                    break;
                case 212:
                    id = 76;
                    break;
                case 213:
                    id = 50;
                    break;
                case 214:
                    id = 136;
                    break;
                case 215:
                    id = 125;
                    break;
                case 216:
                    id = 107;
                    break;
                case 217:
                    id = 41;
                    break;
                case 218:
                    id = 227;
                    break;
                case 219:
                    id = 162;
                    break;
                case 220:
                    id = 7;
                    break;
                case 221:
                    id = 98;
                    break;
                case 222:
                    id = 179;
                    break;
                case 223:
                    id = 38;
                    break;
                case 224:
                    id = 238;
                    break;
                case 225:
                    id = 216;
                    break;
                case 226:
                    id = 126;
                    break;
                case 227:
                    id = 239;
                    break;
                case 228:
                    id = 113;
                    break;
                case 229:
                    id = 1;
                    break;
                case 230:
                    id = 161;
                    break;
                case 231:
                    id = 221;
                    break;
                case 232:
                    id = 204;
                    break;
                case 233:
                    id = 122;
                    break;
                case 234:
                    id = 233;
                    break;
                case 235:
                    id = 63;
                    break;
                case 236:
                    id = 155;
                    break;
                case 237:
                    id = 251;
                    break;
                case 238:
                    id = 58;
                    break;
                case 239:
                    id = 130;
                    break;
                case 240:
                    id = 138;
                    break;
                case 241:
                    id = 33;
                    break;
                case 242:
                    id = 96;
                    break;
                case 243:
                    id = 47;
                    break;
                case 244:
                    id = 23;
                    break;
                case 245:
                    id = 253;
                    break;
                case 246:
                    id = 176;
                    break;
                case 247:
                    id = 124;
                    break;
                case 248:
                    id = 49;
                    break;
                case 249:
                    id = 101;
                    break;
                case 250:
                    id = 66;
                    break;
                case 251:
                    id = 200;
                    break;
                case 252:
                    id = 250;
                    break;
                case 253:
                    id = 127;
                    break;
                case 254:
                    id = 103;
                    break;
                default:
                    id = 32;
            }
            // idy carries two key bytes: for idy = 0x1234, fid is 0x34 (52) and tid is 0x12 (18).
            int fid = idy & 255;
            int tid = (idy & '\uffff') >>> 8;
            // Subtraction modulo 256: with fid 52 and a table value of 60, fid becomes 52 - 60 +
            // 256 = 248.
            fid -= id;
            if (fid < 0) {
                fid += 256;
            }
            tid -= id;
            if (tid < 0) {
                tid += 256;
            }
            // Each key byte is updated from the decoded character and its own rotation
            for (int id2 = 0; id2 < chars.length; ++id2) {
                // Even positions use fid and odd positions use tid, so the two keys evolve
                // separately.
                switch (id2 % 2) {
                    case 0:
                        chars[id2] = (char) (chars[id2] ^ fid);
                        // The shift pair rotates the 8-bit key right by three, then XORs in the
                        // decoded character: fid 1 becomes 32, and after decoding 'A' (65) the
                        // next key is 65 ^ 32 = 97.
                        fid = (chars[id2] ^ (fid >>> 3 | fid << 5)) & 255;
                        break;
                    case 1:
                        chars[id2] = (char) (chars[id2] ^ tid);
                        // Left by five then masked is the same 8-bit rotation as for fid: tid 3
                        // becomes 96 before the decoded character is XOR-ed in.
                        tid = ((tid << 5 | tid >>> 3) ^ chars[id2]) & 255;
                }
            }
            // Cached by index alone, so the first call for an index fixes its text for all later
            // calls.
            strings2[idx] = StringUtils.toInternedString(chars);
        }
        return strings2[idx];
    }

    /**
     * Returns the internal name of a class.
     */
    public static String classPath(Class idx) {
        // A name registered in primitiveTypes takes priority. Otherwise java.lang.String becomes
        // java/lang/String, and primitives keep names such as "int".
        if (primitiveTypes.containsKey(idx)) {
            // The stored entry is returned as is, with no slash replacement.
            return (String) primitiveTypes.get(idx);
        }
        return idx.getName().replace('.', '/');
    }

    /**
     * Returns mapped name of inherited members.
     */
    public static String resolveInherited(Class idx, String i) {
        // Supertype names in the order collectSupertypes found them; an empty list, as for a
        // primitive class, gives null.
        ArrayList id = getHierarchy(idx);
        int size = id.size();
        // Each supertype name is prefixed to the same suffix, so the first supertype with an entry
        // wins.
        for (int index = 0; index < size; ++index) {
            String mapped = lookup((String) id.get(index) + i);
            if (mapped != null) {
                return mapped;
            }
        }
        // No supertype has a mapping for this suffix.
        return null;
    }

    /**
     * Returns the mapped name of a type name or array descriptor.
     */
    public static String mapDescriptor(String idx) {
        // Without a digest no lookup is possible, so the descriptor passes through unchanged.
        if (digest == null) {
            return idx;
        }
        try {
            // level counts the leading brackets: for "[[Ljava.lang.String;" the last '[' is at 1,
            // so level is 2 and idStr is "Ljava.lang.String;".
            int level = idx.lastIndexOf("[") + 1;
            String idStr = idx.substring(level);
            // A one-character element after brackets, as in "[I", is a primitive array and has no
            // mapping.
            if (level > 0 && idStr.length() == 1) {
                return idx;
            }
            boolean object = false;
            // Checks for the 'L' ... ';' object form and strips it, remembering to put it back if
            // a mapping is found.
            if (idStr.charAt(0) == 76 && idStr.charAt(idStr.length() - 1) == 59) {
                idStr = idStr.substring(1, idStr.length() - 1);
                object = true;
            }
            // A dotted name such as "java.lang.String" is looked up in slashed form; slashed input
            // is used as is.
            boolean name = idStr.indexOf(46) > -1;
            if (name) {
                idStr = idStr.replace('.', '/');
            }
            // A type key is the slashed name followed only by the SEPARATOR.
            String num = lookup(idStr + SEPARATOR);
            if (num != null) {
                if (name) {
                    // Converts back so the result uses the same separator style as the input.
                    num = num.replace('/', '.');
                }
                // Rebuilds the brackets and the object wrapper around the mapped name:
                // "[Ljava.lang.String;" with a mapping of a/B yields "[La.B;".
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < level; ++i) {
                    b.append('[');
                }
                if (object) {
                    b.append('L');
                }
                b.append(num);
                if (object) {
                    b.append(';');
                }
                idx = b.toString();
            }
        } catch (Throwable id) {

        }
        // Unchanged when there is no mapping or anything threw, such as charAt(0) on an empty
        // string.
        return idx;
    }

    /**
     * Returns decoded data.
     */
    public static String xorWithDigest(String idx, String i) {
        // The digest is shared with lookup, so it is reset before each use.
        digest.reset();
        byte[] idBytes = null;
        try {
            // HASH_ALGORITHM is appended before hashing. The same lookup key therefore hashes
            // differently here than in lookup, so the index key and the XOR key differ.
            idBytes = (idx + HASH_ALGORITHM).getBytes(CHARSET);
        } catch (UnsupportedEncodingException id) {

        }
        // The bytes hashed here differ from lookup's by the appended HASH_ALGORITHM text.
        digest.update(idBytes);
        byte[] hash = digest.digest();
        char[] chars = i.toCharArray();
        StringBuilder builder = new StringBuilder(chars.length);
        for (int pos = 0; pos < chars.length; ++pos) {
            // Both branches pick the same byte, since pos % hash.length equals pos while pos is in
            // range. A SHA-512 digest has 64 bytes, so position 64 reuses byte 0. A negative byte
            // widens to a char with its high bits set.
            char key = hash.length > pos ? (char) hash[pos] : (char) hash[pos % hash.length];
            // XOR undoes itself, so the same key and call both encode and decode a name.
            builder.append((char) ((int) chars[pos] ^ key));
        }
        return builder.toString();
    }

    /**
     * Adds the encoded entries to the table.
     */
    public static void loadTable(ConcurrentHashMap idx) {
        // Decodes table entries 0 and 1 (see decodeString) and adds the pairs from each to the
        // map.
        parseEntries(idx, decodeString(31364, -12028));
        parseEntries(idx, decodeString(31365, -16497));
    }

    /**
     * Parses length-prefixed name and base-36 key pairs and adds them to the table.
     */
    public static void parseEntries(ConcurrentHashMap idx, String str) {
        // Each record is a length character, that many characters of name, then a length character
        // and that many characters of base-36 number. An empty string throws on charAt(0).
        int id = str.length();
        int i = 0;
        while (true) {
            int j = str.charAt(i);
            String key = str.substring(++i, i += j);
            j = str.charAt(i);
            String value = str.substring(++i, i += j);
            // The number becomes the map key and the name the value. For value "1z" the key is 1 *
            // 36 + 35 = 71. A repeated number replaces the earlier name.
            idx.put(new BigInteger(value, 36), key);
            // Checked after each record, so a string ends exactly after its last record or the
            // next charAt throws.
            if (i >= id) {
                break;
            }
        }
    }

    /**
     * Returns the mapped name for a lookup key, or null if there is none.
     */
    public static String lookup(String idx) {
        // secondaryCache holds either a decoded name or the miss marker for a key seen before.
        String id = (String) secondaryCache.get(idx);
        // True only on the first request for this key; every later request is answered from
        // secondaryCache.
        if (id == null && id != "") {
            BigInteger i = null;
            digest.reset();
            try {
                digest.update(idx.getBytes(CHARSET));
            } catch (UnsupportedEncodingException id1) {

            }
            // The digest bytes are read as a signed big-endian number, the same form parseEntries
            // builds from base 36.
            i = new BigInteger(digest.digest());
            id = (String) cache.get(i);
            if (id != null) {
                // The stored name is encoded with a digest of the same key, so it decodes only for
                // the key that found it.
                id = xorWithDigest(idx, id);
                secondaryCache.put(idx, id);
            } else {
                // Misses are remembered with this literal so the digest is not recomputed for the
                // same key.
                secondaryCache.put(idx, "");
            }
        }
        // Compares identity with the same literal stored on a miss and turns the marker into null.
        if (id == "") {
            return null;
        }
        return id;
    }

    /**
     * Returns mapped name of a method.
     */
    public static String resolveMethod(String idx, Class clazz, Class[] i) {
        // Without a digest or owner class, the method name passes through unchanged.
        if (digest == null || clazz == null) {
            return idx;
        }
        try {
            // The owner part of the key uses slashes, as in "java/lang/String".
            String className = clazz.getName().replace('.', '/');
            StringBuilder nid = new StringBuilder();
            // The key is owner + SEPARATOR + name + SEPARATOR, then each parameter's classPath
            // name followed by SEPARATOR, so it always ends with SEPARATOR. A null parameter array
            // is treated like an empty one.
            nid.append(SEPARATOR);
            nid.append(idx);
            nid.append(SEPARATOR);
            if (i != null && i.length > 0) {
                for (int j = 0; j < i.length; ++j) {
                    nid.append(classPath(i[j]));
                    nid.append(SEPARATOR);
                }
            }
            String id = nid.toString();
            // The declaring class is tried first, with the full key.
            String mapped = lookup(className + id);
            if (mapped != null) {
                return mapped;
            }
            // The suffix without the owner is reused for each supertype in getHierarchy order.
            String inherited = resolveInherited(clazz, id);
            if (inherited != null) {
                return inherited;
            }
        } catch (Throwable id) {

        }
        // Also reached when any step throws, so a lookup failure never reaches the caller.
        return idx;
    }

    /**
     * Returns class hierarchy.
     */
    public static ArrayList getHierarchy(Class idx) {
        String idPath = idx.getName();
        // Cached by class name, so the list is built once per name. The cached list is shared, and
        // callers must not modify it.
        ArrayList id = (ArrayList) lookupMap.get(idPath);
        if (id != null) {
            return id;
        }
        id = new ArrayList();
        // Records supertypes already added, so an interface reached along two paths appears only
        // once.
        ConcurrentHashMap idMap = new ConcurrentHashMap();
        collectSupertypes(idx, id, idMap);
        // Stored after the walk finishes; two threads may both build the list and the later put
        // wins with an equal list.
        lookupMap.put(idPath, id);
        return id;
    }

    /**
     * Add class to hierarchical table.
     */
    public static void collectSupertypes(Class idx, ArrayList i, ConcurrentHashMap id) {
        // The superclass and its whole ancestry are added before this class's own interfaces. For
        // C extends B implements I, the order is B, java/lang/Object, B's interfaces, then I.
        // Interfaces and primitives have no superclass.
        Class superclass = idx.getSuperclass();
        if (superclass != null && !id.containsKey(superclass)) {
            String superName = getSlashedName(superclass);
            i.add(superName);
            id.put(superclass, superclass);
            collectSupertypes(superclass, i, id);
        }
        // Each interface is added and then walked for its own superinterfaces, depth first.
        Class[] interfaces = idx.getInterfaces();
        for (int pos = 0; pos < interfaces.length; ++pos) {
            Class iface = interfaces[pos];
            // Skips any interface already listed through the superclass chain or an earlier
            // interface.
            if (!id.containsKey(iface)) {
                String ifaceName = getSlashedName(iface);
                i.add(ifaceName);
                id.put(iface, iface);
                collectSupertypes(iface, i, id);
            }
        }
    }

    /**
     * Leaves the given map unchanged.
     */
    public static void populateTableL(ConcurrentHashMap idx) {
    }

    /**
     * Returns slashed name for class.
     */
    public static String getSlashedName(Class idx) {
        // Same conversion as classPath without the primitive override; a nested class keeps its
        // '$', as in java/util/Map$Entry.
        return idx.getName().replace('.', '/');
    }

    /**
     * Returns mapped name of a field.
     */
    public static String resolveName(Class idx, String i) {
        // Without a digest or owner class, the field name passes through unchanged.
        if (digest == null || idx == null) {
            return i;
        }
        try {
            String myKey = idx.getName().replace('.', '/');
            // A field key is owner + SEPARATOR + name with no trailing SEPARATOR. A method key
            // always ends with a SEPARATOR, so a field and a no-argument method with the same name
            // get different keys.
            String id = SEPARATOR + i;
            String mapped = lookup(myKey + id);
            if (mapped != null) {
                return mapped;
            }
            // Same suffix reused for each supertype, so a field declared in a superclass or
            // interface is still found.
            String inherited = resolveInherited(idx, id);
            if (inherited != null) {
                return inherited;
            }
        } catch (Throwable id) {

        }
        // Unchanged when no class in the hierarchy has a mapping or a step threw.
        return i;
    }

    /**
     * Like populateTableL, this and each method below leave the given map unchanged.
     */
    public static void populateTableO(ConcurrentHashMap idx) {
    }

    public static void populateTableP(ConcurrentHashMap idx) {
    }

    public static void populateTableQ(ConcurrentHashMap idx) {
    }

    public static void populateTableR(ConcurrentHashMap idx) {
    }

    public static void populateTableS(ConcurrentHashMap idx) {
    }

    public static void populateTableT(ConcurrentHashMap idx) {
    }

    public static void populateTableU(ConcurrentHashMap idx) {
    }

    public static void populateTableV(ConcurrentHashMap idx) {
    }

    public static void populateTableW(ConcurrentHashMap idx) {
    }
}
