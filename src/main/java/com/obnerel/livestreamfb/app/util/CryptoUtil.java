package com.obnerel.livestreamfb.app.util;

import android.content.Context;
import android.util.Base64;

import com.obnerel.livestreamfb.app.util.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[13];
        char chunkLength = '\u0003';
        String encoded = "";
        int pos = -1;
        int count = 0;
        int limit = 101;
        outer:
        while (true) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int state = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                for (int k = 0; length > k; k++) {
                    char c = chars[k];
                    int mask = 102;
                    switch (k % 7) {
                        case 0:
                        case 1:
                            break;
                        case 2:
                            mask = 70;
                            break;
                        case 3:
                            mask = 90;
                            break;
                        case 4:
                            mask = 89;
                            break;
                        case 5:
                            mask = 122;
                            break;
                        default:
                            mask = 62;
                            break;
                    }
                    chars[k] = (char) (c ^ mask);
                }
                String value = new String(chars).intern();
                if (state != 0) {
                    int next = count + 1;
                    decoded[count] = value;
                    pos += chunkLength;
                    if (pos < limit) {
                        chunkLength = encoded.charAt(pos);
                        count = next;
                        break;
                    }
                    encoded = "";
                    limit = 9;
                    count = next;
                    pos = -1;
                    chunkLength = '\u0002';
                } else {
                    int next = count + 1;
                    decoded[count] = value;
                    pos += chunkLength;
                    if (pos >= limit) {
                        break outer;
                    }
                    chunkLength = encoded.charAt(pos);
                    count = next;
                }
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
        strings = decoded;
    }

    public static String decodeBase64Text(String value) {
        byte[] bytes = Base64.decode(value, 0);
        try {
            return new String(bytes, CryptoUtil.strings[3]);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String digestHex(String value) {
        boolean DEBUG = DeviceInfo.debugFlag;
        String algorithm = strings[2];
        try {
            MessageDigest md = MessageDigest.getInstance(strings[2]);
            md.update(value.getBytes());
            final byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (final byte b : digest) {
                StringBuilder hex = new StringBuilder(Integer.toHexString(b & 0xFF));
                while (hex.length() < 2) {
                    hex.insert(0, "0");
                    if (DEBUG) break;
                }
                sb.append(hex);
                if (DEBUG) break;
            }
            return new String(sb);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getShortHash(Context appContext) {
        return CryptoUtil.digestHex(DeviceInfo.getAndroidId(appContext) + appContext.getPackageName() + strings[0]).substring(0, 6);
    }

    public static String getIdHash(Context appContext) {
        return CryptoUtil.digestHex(appContext.getPackageName() + strings[1]).substring(0, 6);
    }

    public static String getSignatureHash(Context appContext) {
        return CryptoUtil.digestHex(appContext.getPackageName() + strings[4]).substring(0, 6);
    }

    public static String getPackageHash(Context appContext) {
        return CryptoUtil.digestHex(appContext.getPackageName() + strings[0]).substring(0, 6);
    }

    public static String getSeedHash(Context appContext) {
        return CryptoUtil.digestHex(appContext.getPackageName() + strings[5]).substring(0, 6);
    }

    public static String getKeyHash(Context appContext, String key) {
        return CryptoUtil.digestHex(appContext.getPackageName() + key).substring(0, 16);
    }

    public static String getNonceHash(Context appContext) {
        return CryptoUtil.digestHex(appContext.getPackageName() + strings[8]).substring(0, 6);
    }

    public static String getSecretHash(Context appContext) {
        return CryptoUtil.digestHex(appContext.getPackageName() + strings[9]).substring(0, 6);
    }

    public static String getTokenHash(Context appContext) {
        return CryptoUtil.digestHex(appContext.getPackageName() + strings[10]).substring(0, 6);
    }

    public static String getSaltHash(Context appContext) {
        return CryptoUtil.digestHex(appContext.getPackageName() + strings[11]).substring(0, 6);
    }

    public static String getDigestHash(Context appContext) {
        return CryptoUtil.digestHex(appContext.getPackageName() + strings[12]).substring(0, 6);
    }

    public static String encryptAes(String input, String key) {
        try {
            String keyHex = CryptoUtil.digestHex(key).substring(0, 16);
            byte[] encrypted = null;
            try {
                SecretKeySpec keySpec = new SecretKeySpec(keyHex.getBytes(), strings[7]);
                Cipher cipher = Cipher.getInstance(strings[6]);
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                encrypted = cipher.doFinal(input.getBytes());
            } catch (Exception ignored) {
            }
            return new String(Base64.encodeToString(encrypted, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().log(e.getMessage());
        }
        return "";
    }

    public static String decryptAes(String input, String key) {
        String result = null;
        try {
            if (input == null) {
                return "";
            } else {
                String keyHex = CryptoUtil.digestHex(key).substring(0, 16);
                byte[] decrypted;
                try {
                    SecretKeySpec keySpec = new SecretKeySpec(keyHex.getBytes(), strings[7]);
                    Cipher cipher = Cipher.getInstance(strings[6]);
                    cipher.init(Cipher.DECRYPT_MODE, keySpec);
                    decrypted = cipher.doFinal(Base64.decode(input, Base64.NO_WRAP));
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.getInstance().log(e.getMessage());
                    decrypted = null;
                }
                result = "";
                try {
                    return new String(decrypted);
                } catch (Exception ignored) {
                }
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().log(e.getMessage());
            return result;
        }
    }
}
