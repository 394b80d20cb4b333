/*
 * Checks IdeaCipher.decrypt against BouncyCastle's IDEA engine: a helper encrypts text into
 * lowercase hex, and each test gives that hex to decrypt, expecting the text without its last six
 * characters, or empty text for odd-length hex.
 */
import static org.junit.Assert.assertEquals;

import org.bouncycastle.crypto.engines.IDEAEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;

// IdeaCipher.decrypt checked against BouncyCastle's independent IDEA engine.
public class IdeaCipherTest {

    private static String encryptHex(String key, String text) throws Exception {
        byte[] plain = text.getBytes("UTF-8");
        // Rounds up to whole 8-byte IDEA blocks, zero-filled: 16 stays 16, 10 becomes 16.
        byte[] data = new byte[(plain.length + 7) / 8 * 8];
        System.arraycopy(plain, 0, data, 0, plain.length);
        IDEAEngine engine = new IDEAEngine();
        engine.init(true, new KeyParameter(key.getBytes("UTF-8")));
        StringBuffer hex = new StringBuffer();
        byte[] out = new byte[data.length];
        // Each block is encrypted on its own, with no chaining between blocks.
        for (int i = 0; i < data.length; i += 8)
            engine.processBlock(data, i, out, i);
        for (int i = 0; i < out.length; i++)
            hex.append(Integer.toHexString((out[i] & 0xff) | 0x100).substring(1));
        return hex.toString();
    }

    @Test
    public void decryptsWithSixteenCharacterKeyAndDropsTheLastSixCharacters() throws Exception {
        IdeaCipher cipher = new IdeaCipher();
        cipher.setKey("0123456789abcdef");
        assertEquals("JinKwang12", cipher.decrypt(encryptHex("0123456789abcdef", "JinKwang12345678")));
    }

    @Test
    public void decryptsWithShortKeyPaddedWithZeros() throws Exception {
        IdeaCipher cipher = new IdeaCipher();
        cipher.setKey("secret");
        // The engine gets the key as setKey must pad it: "secret" then ten '0' characters, sixteen
        // bytes in all.
        assertEquals("hello, wor", cipher.decrypt(encryptHex("secret0000000000", "hello, world!!!!")));
    }

    @Test
    public void oddLengthHexGivesEmptyText() {
        IdeaCipher cipher = new IdeaCipher();
        cipher.setKey("0123456789abcdef");
        assertEquals("", cipher.decrypt("abc"));
    }
}
