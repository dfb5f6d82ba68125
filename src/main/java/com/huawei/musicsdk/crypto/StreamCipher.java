/*
 * Wraps the current stream work key in a CipherBox whose encrypt and decrypt call
 * Aes128Encrypter's OFB routines with that key and the fixed cipherKey bytes.
 */
package com.huawei.musicsdk.crypto;

public class StreamCipher {
  public static final byte[] cipherKey = new byte[]{
          'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L',
          'D', 'E', 'R', '_', 'I', 'V', '1', '6'
  };

  public static CipherBox getCipher(boolean isCache) {
    // true selects the held cache key, false the held offline key.
    StreamKeyManager.KeyBean keyBean = StreamKeyManager.getCurrentKeyBean(isCache);
    return new CipherBox(keyBean.getKeyBytes());
  }

  public static class CipherBox {
    private final byte[] key;

    CipherBox(byte[] key) {
      this.key = key;
    }

    public byte[] encrypt(byte[] data) {
      return Aes128Encrypter.encryptOfb(key, data, cipherKey);
    }

    public byte[] decrypt(byte[] data) {
      return Aes128Encrypter.decryptOfb(key, data, cipherKey);
    }
  }
}
