/*
 * Makes sure a symmetric key exists in the platform key store before other crypto code uses it. A
 * KeyGenParameterSpec fixes the alias, the encrypt/decrypt purposes, block mode, padding and
 * 256-bit size. ensureKey checks the spec, looks the alias up in the store named by provider,
 * generates the key only when it is absent, and returns the alias. The public keySpec is built
 * once at class load, so every caller that shares it targets the same alias.
 */
package app.crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import text.StringDecoder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeyStoreHelper {
    /**
     * Required key size in bits; buildSpec sets it, and validateSpec rejects any spec whose size
     * differs, so a 128-bit spec fails before the key store is touched.
     */
    private static final int keySize = 256;
    /**
     * Used both to open the key store and to obtain the KeyGenerator, so generated keys land in
     * the same store that keyExists queries.
     */
    private static String provider = StringDecoder.decode(new byte[]{}, "");
    static final String blockMode = StringDecoder.decode(new byte[]{}, "");
    static String keyAlias = StringDecoder.decode(new byte[]{}, "");

    /**
     * Built during static initialization and shared as a final field, so SecureStorage and any
     * other caller get the same alias and parameters.
     */
    @NonNull
    public static final KeyGenParameterSpec keySpec = buildSpec(StringDecoder.decode(new byte[]{}, ""));

    @NonNull
    private static KeyGenParameterSpec buildSpec(@NonNull String keyAlias) {
        // Purposes are OR-ed into a bit mask so one key serves both encryption and decryption;
        // validateSpec later demands exactly this mask.
        return new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(StringDecoder.decode(new byte[]{}, "")).setEncryptionPaddings(StringDecoder.decode(new byte[]{}, "")).setKeySize(keySize).build();
    }

    @NonNull
    private static KeyGenParameterSpec createDefaultSpec() {
        return buildSpec(keyAlias);
    }

    /**
     * Repeated calls with the same alias find the existing key and skip generation, so a stored
     * key is never replaced. The returned alias is what SecureStorage turns into a master-key URI.
     */
    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec keyGenParameterSpec) throws GeneralSecurityException, IOException {
        validateSpec(keyGenParameterSpec);
        if (!keyExists(keyGenParameterSpec.getKeystoreAlias())) {
            generateKey(keyGenParameterSpec);
        }

        return keyGenParameterSpec.getKeystoreAlias();
    }

    /**
     * Throws IllegalArgumentException on the first mismatch, with size checked first; purposes
     * must equal the encrypt|decrypt mask exactly, so a spec with only PURPOSE_ENCRYPT is
     * rejected.
     */
    private static void validateSpec(KeyGenParameterSpec keyGenParameterSpec) {
        if (keyGenParameterSpec.getKeySize() != keySize) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + keyGenParameterSpec.getKeySize() + StringDecoder.decode(new byte[]{}, ""));
        } else if (keyGenParameterSpec.getBlockModes().equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(keyGenParameterSpec.getBlockModes()));
        } else if (keyGenParameterSpec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + keyGenParameterSpec.getPurposes());
        } else if (keyGenParameterSpec.getEncryptionPaddings().equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(keyGenParameterSpec.getEncryptionPaddings()));
        }
    }


    private static void generateKey(@NonNull KeyGenParameterSpec keyGenParameterSpec) throws GeneralSecurityException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""), provider);
        // init must precede generateKey; generating stores the key under the spec's alias, which
        // is why the returned key object is not kept.
        keyGenerator.init(keyGenParameterSpec);
        keyGenerator.generateKey();
    }

    private static boolean keyExists(@NonNull String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(provider);
        // The store must be loaded before it can be queried; this store takes no stream or
        // password.
        keyStore.load(null);
        return keyStore.containsAlias(alias);
    }

}
