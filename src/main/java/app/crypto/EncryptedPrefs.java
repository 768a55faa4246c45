/*
 * Supplies the key template for encrypted preferences: its single DEFAULT constant yields Tink's
 * AES-256-GCM template.
 */
package app.crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.aead.AesGcmKeyManager;

public class EncryptedPrefs {

    public enum KeyTemplates {
        DEFAULT;

        public KeyTemplate createTemplate() {
            return AesGcmKeyManager.aes256GcmTemplate();
        }
    }
}
