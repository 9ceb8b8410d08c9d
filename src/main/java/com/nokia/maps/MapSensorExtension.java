/*
 * Saves a key, an IV and a chunk size to a file, protecting key and IV with an RSA key pair held
 * in the Android keystore under one fixed alias. store creates the key pair on first use, encrypts
 * key and IV with the public key, Base64-encodes them and writes the record "key;iv;chunkSize".
 * get reads that record back, decrypts both fields with the private key and returns them in a
 * StoredInfo. get returns null when the alias is missing or the record does not have exactly three
 * fields. Both methods print and swallow any Throwable, so get also yields null on any failure,
 * and store reports nothing to its caller.
 */
package com.nokia.maps;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.nokia.maps.annotation.HybridPlusNative;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

final class MapSensorExtension {

    public MapSensorExtension() {
    }

    /**
     * Carries the decrypted values back from get; the constructor keeps the given arrays as they
     * are.
     */
    public static class StoredInfo {
        @HybridPlusNative
        final byte[] key;

        @HybridPlusNative
        final byte[] iv;

        @HybridPlusNative
        final int chunk;

        public StoredInfo(byte[] key, byte[] iv, int chunk) {
            this.key = key;
            this.iv = iv;
            this.chunk = chunk;
        }
    }


    /**
     * Provider used for KeyStore and KeyPairGenerator; the Cipher objects use
     * getKeyStoreProviderName instead.
     */
    private static final String KEYSTORE_NAME = "AndroidKeyStore";

    /**
     * Picks the cipher provider by API level: "AndroidOpenSSL" below 23 (M), the other name from
     * 23 on. encryptBytes and decryptBytes both call it, so they always use the same provider.
     */
    private static String getKeyStoreProviderName() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "AndroidOpenSSL";
        } else {
            return "AndroidKeyStoreBCWorkaround";
        }
    }

    /**
     * Shared by get and store, so both find the same key pair.
     */
    private static final String KEY_ALIAS = "here-msdk-alias";

    /**
     * readLine drops line terminators and the lines are joined with no separator. Any line breaks
     * that Base64 flag 0 puts into the encoded text are therefore removed, and the record comes
     * back as one string.
     */
    private static String readFileText(String fileName) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader(new File(fileName)));

            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
        }
        finally {
            if (br != null)
                br.close();
        }

        return text.toString();
    }

    /**
     * Reads the entry with no protection parameter and casts it to a private key entry.
     */
    private static KeyStore.PrivateKeyEntry getPrivateKeyEntry(KeyStore ks) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
        return (KeyStore.PrivateKeyEntry) ks.getEntry(KEY_ALIAS, null);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static PublicKey generateRsaKeyPair(Context context) throws
        InvalidAlgorithmParameterException,
        NoSuchAlgorithmException,
        NoSuchProviderException
    {
        // The PKCS1 padding set here must match the "RSA/ECB/PKCS1Padding" transformation used by
        // encryptBytes and decryptBytes.
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEYSTORE_NAME);
        generator.initialize(
            new KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .build());
        // The pair stays in the keystore under KEY_ALIAS; only the public half is returned, for
        // encryption right away.
        return generator.generateKeyPair().getPublic();
    }

    /**
     * FileWriter without an append flag replaces any existing content.
     */
    private static void writeFileText(String fileName, String data) throws IOException {
        FileWriter fw = null;
        try {
            fw = new FileWriter(new File(fileName));
            fw.write(data);
        }
        finally {
            if (fw != null)
                fw.close();
        }
    }

    private static byte[] decryptBytes(PrivateKey key, byte[] encrypted) throws
            IOException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            NoSuchPaddingException {
        Cipher aCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", getKeyStoreProviderName());
        aCipher.init(Cipher.DECRYPT_MODE, key);
        // Reads through the cipher in 4096-byte blocks until read returns -1, then returns all of
        // the plaintext gathered.
        CipherInputStream in = new CipherInputStream(
                new ByteArrayInputStream(encrypted), aCipher);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[0x1000];
        for (int n = in.read(buffer, 0, buffer.length);
             n != -1;
             n = in.read(buffer, 0, buffer.length)) {
            out.write(buffer, 0, n);
        }
        out.flush();
        return out.toByteArray();
    }

    private static byte[] encryptBytes(PublicKey publicKey, byte[] input) throws
            IOException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            NoSuchPaddingException {
        Cipher aCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", getKeyStoreProviderName());
        aCipher.init(Cipher.ENCRYPT_MODE, publicKey);
        ByteArrayOutputStream outputStream = null;
        CipherOutputStream cipherOutputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            cipherOutputStream = new CipherOutputStream(outputStream, aCipher);
            // Closing the stream in finally runs the cipher's final step, which produces the RSA
            // output, so toByteArray is read only after the close.
            cipherOutputStream.write(input);
        }
        finally {
            if (cipherOutputStream != null)
                cipherOutputStream.close();
        }
        return outputStream.toByteArray();
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static PublicKey generateLegacyKeyPair(Context context) throws
        InvalidAlgorithmParameterException,
        NoSuchAlgorithmException,
        NoSuchProviderException
    {
        // The legacy spec needs a validity window: from now until 99 years later, with subject
        // CN=<alias> and serial number 10.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 99);
        KeyPairGeneratorSpec keyPairSpec = new KeyPairGeneratorSpec.Builder(
            context)
            .setAlias(KEY_ALIAS)
            .setSubject(new X500Principal(String.format("CN=%s", KEY_ALIAS)))
            .setSerialNumber(BigInteger.TEN)
            .setStartDate(start.getTime())
            .setEndDate(end.getTime())
            .build();

        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEYSTORE_NAME);
        generator.initialize(keyPairSpec);
        return generator.generateKeyPair().getPublic();
    }

    @HybridPlusNative
    public static StoredInfo get(String fileName) {
        StoredInfo output = null;
        try {
            // load(null) opens the Android keystore without an input stream or password.
            KeyStore ks = KeyStore.getInstance(KEYSTORE_NAME);
            ks.load(null);
            // Without the key pair nothing in the file could be decrypted, so the file is not
            // read.
            if (!ks.containsAlias(KEY_ALIAS))
                return null;

            // Expects "key;iv;chunk". Java's split drops trailing empty fields, so "a;b;" gives
            // two parts and get returns null.
            String [] data = readFileText(fileName).split(";");
            if (data.length != 3)
                return null;

            PrivateKey key = getPrivateKeyEntry(ks).getPrivateKey();

            // Flag 0 is the same Base64 flag store uses for encoding.
            byte[] decodedKey = decryptBytes(key, Base64.decode(data[0], 0));
            byte[] decodedIv = decryptBytes(key, Base64.decode(data[1], 0));

            // A malformed number throws NumberFormatException; the catch below leaves output null.
            int chunkSize = Integer.parseInt(data[2]);

            output = new StoredInfo(decodedKey, decodedIv, chunkSize);
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
        return output;
    }

    // Writes key and IV, each RSA-encrypted and Base64-encoded, as "key;iv;chunkSize".
    @HybridPlusNative
    public static void store(String filePath, byte[] key, byte[] iv, int chunkSize)
    {
        try {
            KeyStore ks = KeyStore.getInstance(KEYSTORE_NAME);
            ks.load(null);

            PublicKey publicKey;
            // Reusing the existing pair's public key keeps earlier files decryptable with the same
            // private key.
            if (ks.containsAlias(KEY_ALIAS)) {
                publicKey = getPrivateKeyEntry(ks).getCertificate().getPublicKey();
            }
            else {
                // API 23 and later use KeyGenParameterSpec; older levels fall back to
                // KeyPairGeneratorSpec.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    publicKey = generateRsaKeyPair(MapsEngine.getContext());
                else
                    publicKey = generateLegacyKeyPair(MapsEngine.getContext());
            }

            String storedKey = Base64.encodeToString(encryptBytes(publicKey, key), 0);
            String storedIv = Base64.encodeToString(encryptBytes(publicKey, iv), 0);

            // The old file is deleted and recreated before the new record is written.
            File file = new File(filePath);
            if (file.exists())
                file.delete();

            file.createNewFile();

            // The ';' layout written here is what get splits into three fields.
            writeFileText(filePath, storedKey + ";" + storedIv + ";" + chunkSize);
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
