/*
 * Encrypts and decrypts stored strings with one AES-GCM key, held by a singleton that is created
 * lazily. loadKey prefers a key saved in private preferences, then the key store alias, which it
 * creates as a 256-bit key if it is absent. If neither works, it falls back to a new random key
 * that it saves. decryptBase64 and needsMigration tell the two formats apart by the prefix alone.
 * To migrate, a caller decrypts a legacy value and encrypts it again.
 */
package com.meltarix.portal.android.lib.authenticator;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * Encrypts secrets (the refresh tokens kept in AccountManager) with AES-GCM. The key lives in the
 * Android key store; where there is none (JVM test hosts) a random key is kept in private
 * preferences. Current values read "v2:" + Base64(iv + cipher text); values of the legacy format
 * (Base64 of the plain text) are still read and should be migrated.
 */
public final class EncryptHelper {

    private static final String PREFIX = "v2:";
    private static final String KEY_ALIAS = "onlinestorage_refresh_token_key";
    private static final String PREFERENCES = "encrypt_helper";
    private static final String PREF_RAW_KEY = "raw_key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    /**
     * Guarded by the synchronized getInstance; only the first caller's context is used.
     */
    private static EncryptHelper instance;

    private final SecretKey key;

    private EncryptHelper(Context context) {
        this.key = loadKey(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE));
    }

    public static synchronized EncryptHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EncryptHelper(context.getApplicationContext());
        }
        return instance;
    }

    public String encryptBase64(String plainText) {
        try {
            // The provider draws the IV (key store keys refuse one from the caller).
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            final byte[] iv = cipher.getIV();
            // GCM appends a 16-byte tag (TAG_BITS 128). With a 12-byte IV, 10 plain bytes become
            // 26 here, 38 in total, 52 Base64 characters, and 55 with the prefix.
            final byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // The IV goes first, where decryptBase64 reads IV_LENGTH bytes of it.
            final byte[] out = ByteBuffer.allocate(iv.length + cipherText.length).put(iv).put(cipherText).array();
            return PREFIX + Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    /**
     * @throws IllegalArgumentException when the value cannot be decrypted
     */
    public String decryptBase64(String encrypted) {
        if (!encrypted.startsWith(PREFIX)) {
            // A legacy value is only Base64-decoded, without the key; input that is not Base64
            // makes Base64.decode throw IllegalArgumentException.
            return new String(Base64.decode(encrypted, Base64.DEFAULT), StandardCharsets.UTF_8);
        }
        try {
            final byte[] in = Base64.decode(encrypted.substring(PREFIX.length()), Base64.NO_WRAP);
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Bytes 0 to 11 are the IV; doFinal decrypts the rest and checks the tag. A changed
            // value or another key ends in AEADBadTagException, which is rethrown as
            // IllegalArgumentException.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Decryption failed", e);
        }
    }

    /**
     * True for a value stored in the legacy format, which is to be re-encrypted.
     */
    public boolean needsMigration(String encrypted) {
        // Any value without the prefix counts as legacy, the same test decryptBase64 uses to pick
        // its branch.
        return !encrypted.startsWith(PREFIX);
    }

    private static SecretKey loadKey(SharedPreferences preferences) {
        // Checked first, so once a fallback key has been saved it is used from then on, even where
        // a key store exists.
        final String rawKey = preferences.getString(PREF_RAW_KEY, null);
        if (rawKey != null) {
            return new SecretKeySpec(Base64.decode(rawKey, Base64.NO_WRAP), "AES");
        }
        try {
            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias(KEY_ALIAS)) {
                return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
            }
            final KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256)
                    .build());
            return generator.generateKey();
        } catch (Exception e) {
            Timber.i(e, "No Android key store, keeping the key in private preferences");
            final byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            preferences.edit().putString(PREF_RAW_KEY, Base64.encodeToString(bytes, Base64.NO_WRAP)).apply();
            return new SecretKeySpec(bytes, "AES");
        }
    }
}
