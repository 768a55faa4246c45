/*
 * Encrypts and decrypts strings with an authenticated cipher whose keyset is kept in the app's
 * shared preferences, wrapped by the key that KeyStoreHelper ensures in the platform key store. A
 * single lazily created instance holds the AEAD primitive. encrypt turns UTF-8 text plus optional
 * associated data into Base64 ciphertext, and decrypt reverses it. Both calls must be given the
 * same associated data, or decryption throws GeneralSecurityException.
 */
package app.crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.aead.AeadFactory;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import text.StringDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

//加密工具类
@RequiresApi(api = Build.VERSION_CODES.M)
public class SecureStorage {
    /**
     * Created on the first getInstance call; later calls ignore their Context and return this
     * instance.
     */
    private static SecureStorage instance;
    private static final String prefix = StringDecoder.decode(new byte[]{}, "");
    private static final String suffix = StringDecoder.decode(new byte[]{}, "");
    private final Aead aead;
    private final String packageName;

    public static synchronized SecureStorage getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new SecureStorage(context);
        }

        return instance;
    }

    /**
     * AEAD key types are registered before the keyset manager reads or creates the keyset; the
     * preference file and key names include the package name, so each app gets its own keyset.
     */
    private SecureStorage(Context context) throws GeneralSecurityException, IOException {
        AeadConfig.register();
        this.packageName = context.getPackageName();
        String keyUri = KeyStoreHelper.ensureKey(KeyStoreHelper.keySpec);
        aead = AeadFactory.getPrimitive(
                new AndroidKeysetManager.Builder()
                        .withKeyTemplate(EncryptedPrefs.KeyTemplates.DEFAULT.createTemplate())
                        .withSharedPref(context, StringDecoder.decode(new byte[]{}, "") + context.getPackageName(), StringDecoder.decode(new byte[]{}, "") + context.getPackageName())
                        .withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + keyUri).build().getKeysetHandle());
    }

    public String encrypt(String plainText, String associatedData) throws GeneralSecurityException {
        byte[] input = plainText.getBytes(StandardCharsets.UTF_8);
        // A null or empty associated-data string counts as none, so encrypting with "" and
        // decrypting with null still match.
        String aad = (!TextUtils.isEmpty(associatedData)) ?
                associatedData :
                null;
        byte[] aadBytes = aad != null ? aad.getBytes(StandardCharsets.UTF_8) : null;
        byte[] encrypted = aead.encrypt(input, aadBytes);
        return Base64.encode(encrypted);
    }

    public String decrypt(String encoded, String associatedData)
            throws GeneralSecurityException {
        byte[] encrypted = Base64.decode(encoded, 0);
        String aad = (!TextUtils.isEmpty(associatedData)) ?
                associatedData :
                null;
        byte[] aadBytes = aad != null ? aad.getBytes(StandardCharsets.UTF_8) : null;
        // Throws if the ciphertext was altered or the associated data differs from what encrypt
        // used.
        byte[] decrypted = aead.decrypt(encrypted, aadBytes);
        ByteBuffer buffer = ByteBuffer.wrap(decrypted);
        Charset charset = StandardCharsets.UTF_8;
        // Charset.decode replaces malformed UTF-8 sequences instead of throwing.
        CharBuffer charBuffer = charset.decode(buffer);
        return charBuffer.toString();
    }

}
