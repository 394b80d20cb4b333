/**
 * Decrypts hex-encoded text with a 16-byte key, running 8 rounds over four 16-bit words with 52
 * subkeys and mixing XOR, addition modulo 65536 and multiplication modulo 65537. setKey must run
 * first to fix the key. decrypt then parses the hex, crypt builds the decryption subkeys and
 * transforms each 8-byte block, and decrypt trims the resulting text. Any exception along the way,
 * including an unset key, makes decrypt return an empty string.
 */
public final class IdeaCipher {
    private byte[] key;

    // pads the key with '0' up to 16 characters or cuts it to 16
    public final byte[] setKey(String s) {
        // A key shorter than 16 characters is padded with '0' characters, so "abc" gains thirteen
        // of them, while a longer key keeps only its first 16; the stored byte array is returned.
        int length;
        if((length = s.length()) < 16) {
            for(int j = 0; j < 16 - length; j++)
                s = s.concat("0");

        } else
        {
            s = s.substring(0, 16);
        }
        key = s.getBytes();
        return key;
    }

    // decrypts a hex string and drops the last 6 characters of the plain text
    public final String decrypt(String s) {
        String fallback = "";
        try {
            String crypt = new String(crypt(key, hexToBytes(s.getBytes()), false));
            // Drops the last 6 characters; bad hex, an unset key, or plain text shorter than 6
            // characters all throw inside the try, so the caller gets the empty fallback.
            return crypt.substring(0, crypt.length() - 6);
        } catch(Exception exception) {
            exception.printStackTrace();
            return fallback;
        }
    }

    private static int readShort(byte data[], int offset) {
        // Reads big-endian, so bytes 0x12 and 0xAB give 0x12AB; both masks undo byte sign
        // extension, since 0xAB is stored as -85.
        return (data[offset] << 8 & '\uFF00') + (data[offset + 1] & 0xff);
    }

    private static void writeShort(int value, byte data[], int offset) {
        // Keeps only the low 16 bits, so sums passed in wrap modulo 65536.
        data[offset] = (byte)(value >>> 8);
        data[offset + 1] = (byte)value;
    }

    // multiplication modulo 65537, where 0 stands for 65536
    private static int mulMod(int x, int y) {
        byte carry = 1;
        int result;
        // Since 2^16 is congruent to -1 here, a zero operand, which stands for 65536, turns the
        // product into 65537 - y; with both operands zero the result is 65537 & 0xffff = 1.
        if(x == 0)
            result = 65537 - y;
        else
        if(y == 0)
        {
            result = 65537 - x;
        } else
        {
            int product;
            // The product can overflow a signed int, but >>> and the mask read its 32 bits as
            // unsigned, and high*65536+low reduces to low-high, with the carry adding 65537 after
            // masking when that is negative: 0x8000*0x8000 gives low 0 and high 16384, so
            // (1-16384) & 0xffff = 49153, which is 2^30 mod 65537.
            int low = (product = x * y) & 0xffff;
            int high = product >>> 16;
            result = low - high + (low < high ? carry : 0);
        }
        return result & 0xffff;
    }

    private int[] expandKey(byte userKey[]) {
        // The first eight subkeys are the key read as big-endian words; each later group of eight
        // repeats the previous group's 128 bits rotated left by 25, putting the low 7 bits of one
        // earlier word on top of the high 9 bits of the next.
        int subkeys[] = new int[52];
        if(userKey.length < 16)
        {
            byte padded[] = new byte[16];
            // A key shorter than 16 bytes is copied to the end of a zeroed array, so the missing
            // bytes become leading zeros.
            System.arraycopy(userKey, 0, padded, padded.length - userKey.length, userKey.length);
            userKey = padded;
        }
        for(int i = 0; i < 8; i++)
            subkeys[i] = readShort(userKey, i << 1);

        for(int j = 8; j < 52; j++)
            if((j & 7) < 6)
            {
                subkeys[j] = ((subkeys[j - 7] & 0x7f) << 9 | subkeys[j - 6] >> 7) & 0xffff;
            } else
            {
                if((j & 7) == 6)
                {
                    subkeys[j] = ((subkeys[j - 7] & 0x7f) << 9 | subkeys[j - 14] >> 7) & 0xffff;
                    continue;
                }
                subkeys[j] = ((subkeys[j - 15] & 0x7f) << 9 | subkeys[j - 14] >> 7) & 0xffff;
            }

        return subkeys;
    }

    // multiplicative inverse modulo 65537
    private static int inverseMod(int x) {
        // 0 and 1 are their own inverses; otherwise the extended Euclidean algorithm runs on 65537
        // and x with 16-bit coefficients, so for x = 2, t0 = 32768 and y = 1, the loop is skipped,
        // and the result is (1-32768) & 0xffff = 32769, since 2*32769 = 65537+1.
        if(x < 2)
            return x;
        int t1 = 1;
        int t0 = 65537 / x;
        int y = 65537 % x;
        while(y != 1)
        {
            int q1 = x / y;
            x %= y;
            t1 = t1 + t0 * q1 & 0xffff;
            if(x == 1)
                return t1;
            int q2 = y / x;
            y %= x;
            t0 = t0 + t1 * q2 & 0xffff;
        }
        return 1 - t0 & 0xffff;
    }

    // always appends 1..blockSize bytes, each holding the pad length
    private static byte[] padBlock(byte data[], int blockSize) {
        int length = data.length;
        // Always adds at least one pad byte: 5 bytes with block size 8 get three bytes of 3, while
        // 16 bytes with block size 16 get a full extra block of 16s.
        int padLength = blockSize - length % blockSize;
        byte padded[] = new byte[length + padLength];
        System.arraycopy(data, 0, padded, 0, length);
        for(int i = length; i < padded.length; i++)
            padded[i] = (byte)padLength;

        return padded;
    }

    private byte[] crypt(byte keyBytes[], byte input[], boolean forEncryption) {
        // A 16-byte key grows to 32 bytes here, but only the first 16 are copied into blockKey, so
        // the added bytes never reach the subkeys.
        keyBytes = padBlock(keyBytes, 16);
        // Input whose length is already a multiple of 8 is left as it is, and the output keeps the
        // full padded length.
        if(input.length % 8 != 0)
            input = padBlock(input, 8);
        int blocks = input.length / 8;
        byte output[] = new byte[input.length];
        for(int j = 0; j < blocks; j++)
        {
            byte blockKey[] = new byte[16];
            byte block[] = new byte[8];
            System.arraycopy(keyBytes, 0, blockKey, 0, 16);
            System.arraycopy(input, j << 3, block, 0, 8);
            byte outBlock[] = new byte[8];
            int mode = 0;
            int subkeys[];
            if(mode == 0)
            {
                // decryption subkeys: inverted encryption subkeys in reverse order
                int encKeys[] = expandKey(blockKey);
                int src = 0;
                int decKeys[] = new int[52];
                int mul1 = inverseMod(encKeys[src++]);
                int add1 = 0 - encKeys[src++] & 0xffff;
                int add2 = 0 - encKeys[src++] & 0xffff;
                int mul2 = inverseMod(encKeys[src++]);
                // The first encryption group (multiply, add, add, multiply) is inverted and
                // becomes the last decryption group at 48..51.
                decKeys[51] = mul2;
                decKeys[50] = add2;
                decKeys[49] = add1;
                decKeys[48] = mul1;
                int dst = 48;
                for(int round = 1; round < 8; round++)
                {
                    int mix1 = encKeys[src++];
                    int mix2 = encKeys[src++];
                    decKeys[--dst] = mix2;
                    decKeys[--dst] = mix1;
                    mul1 = inverseMod(encKeys[src++]);
                    add1 = 0 - encKeys[src++] & 0xffff;
                    add2 = 0 - encKeys[src++] & 0xffff;
                    mul2 = inverseMod(encKeys[src++]);
                    decKeys[--dst] = mul2;
                    // Inner groups store the two additive inverses swapped, because each round
                    // exchanges the middle words x2 and x3.
                    decKeys[--dst] = add1;
                    decKeys[--dst] = add2;
                    decKeys[--dst] = mul1;
                }

                // The last encryption group fills indices 0..5 with no swap, since the output step
                // already undoes the exchange.
                int mix1 = encKeys[src++];
                int mix2 = encKeys[src++];
                decKeys[--dst] = mix2;
                decKeys[--dst] = mix1;
                mul1 = inverseMod(encKeys[src++]);
                add1 = 0 - encKeys[src++] & 0xffff;
                add2 = 0 - encKeys[src++] & 0xffff;
                mul2 = inverseMod(encKeys[src]);
                decKeys[--dst] = mul2;
                decKeys[--dst] = add2;
                decKeys[--dst] = add1;
                decKeys[--dst] = mul1;
                subkeys = decKeys;
            } else
            {
                subkeys = expandKey(blockKey);
            }
            int keyIndex = 0;
            int x1 = readShort(block, 0);
            int x2 = readShort(block, 2);
            int x3 = readShort(block, 4);
            int x4 = readShort(block, 6);
            // Each round uses six subkeys: the first four combine with the words, and the fifth
            // and sixth drive a multiply-add step on their XORs, which leaves keyIndex at 48 after
            // 8 rounds.
            for(int round = 0; round < 8; round++)
            {
                int t1 = mulMod(x1, subkeys[keyIndex ++]);
                int t2 = x2 + subkeys[keyIndex ++] & 0xffff;
                int t3 = x3 + subkeys[keyIndex ++] & 0xffff;
                int t4 = mulMod(x4, subkeys[keyIndex ++]);
                int t5 = t3 ^ t1;
                int t6 = t2 ^ t4;
                int t7 = mulMod(t5, subkeys[keyIndex ++]);
                int t8 = t6 + t7 & 0xffff;
                int t9 = mulMod(t8, subkeys[keyIndex ++]);
                int t10 = t7 + t9 & 0xffff;
                x1 = t1 ^ t9;
                x4 = t4 ^ t10;
                // x2 and x3 trade places every round, so the output step reads x3 before x2 to
                // reverse the last trade.
                x2 = t9 ^ t3;
                x3 = t10 ^ t2;
            }

            writeShort(mulMod(x1, subkeys[keyIndex ++]), outBlock, 0);
            writeShort(x3 + subkeys[keyIndex ++], outBlock, 2);
            writeShort(x2 + subkeys[keyIndex ++], outBlock, 4);
            writeShort(mulMod(x4, subkeys[keyIndex]), outBlock, 6);
            System.arraycopy(outBlock, 0, output, j << 3, 8);
        }

        return output;
    }

    private static byte[] hexToBytes(byte hex[]) {
        // Each byte needs two hex digits, so odd lengths are rejected, and a non-hex pair throws
        // NumberFormatException; "0aFF" gives {10, -1}.
        if(hex.length % 2 != 0)
            throw new IllegalArgumentException("Length Not Double Num");
        byte result[] = new byte[hex.length / 2];
        for(int i = 0; i < hex.length; i += 2)
        {
            String pair;
            result[i / 2] = (byte)Integer.parseInt(pair = new String(hex, i, 2), 16);
        }

        return result;
    }
}
