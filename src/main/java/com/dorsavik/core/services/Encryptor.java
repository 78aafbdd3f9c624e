/*
 * A lazily created singleton encrypts strings with AES in CBC mode with PKCS7 padding, returns the
 * ciphertext as Base64 text, and decrypts such text back. Each call builds a fresh Cipher from the
 * configured or built-in key and the fixed IV, so the instance holds no cipher state. encrypt and
 * decrypt wrap the throwing do* methods, log any exception and return null instead.
 */
package com.dorsavik.core.services;

import android.util.Base64;

import com.dorsavik.helpers.Logger;
import com.dorsavik.main.BackendSettings;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor {

	private static final String PARAM_DECRYPT_KEY_PART1 = "AES_KEY_PART1_PLACEHOLDER";
	private static final String PARAM_DECRYPT_KEY_PART2 = "AES_KEY_PART2_PLACEHOLDER";
	/**
	 * The built-in key is the two parts joined; createCipher Base64-decodes it, so the decoded
	 * length must be 16, 24 or 32 bytes or init throws InvalidKeyException.
	 */
	private static final String PARAM_DECRYPT_KEY = PARAM_DECRYPT_KEY_PART1
			+ PARAM_DECRYPT_KEY_PART2;
	/**
	 * The same IV serves both modes, so decrypt only reverses text produced with the same key and
	 * this IV.
	 */
	private static final String PARAM_DECRYPT_IV = "kPqqkkz5SgrdD6xSvFXzZQ==";

	private static Encryptor encryptor;

	private Encryptor() {
		super();
	}

	public synchronized static Encryptor get() {
		if (encryptor == null) {
			encryptor = new Encryptor();
		}
		return encryptor;
	}

	/**
	 * A null result means encryption failed; a null input also ends here, since getBytes throws
	 * NullPointerException.
	 */
	public String encrypt(String response) {
		String encrypted = null;
		try {
			encrypted = doEncrypt(response);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(getClass(), "Encryption error: " + e);
		}
		return encrypted;
	}

	public String decrypt(String encryptedResponse) {
		String decrypted = null;
		try {
			decrypted = doDecrypt(encryptedResponse);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(getClass(), "Decryption error: " + e);
		}
		return decrypted;
	}

	public String doEncrypt(String string) throws NoSuchAlgorithmException,
			NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException, InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException {

		byte[] fromAWS = string.getBytes("UTF-8");
		byte[] encoded = createCipher(Cipher.ENCRYPT_MODE).doFinal(fromAWS);
		// Base64.DEFAULT inserts line breaks into long output, and decoding with DEFAULT accepts
		// them.
		String ivAndEncrypted = (Base64.encodeToString(encoded, Base64.DEFAULT));
		return ivAndEncrypted;
	}

	private Cipher createCipher(int mode) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
		byte[] cipherKey = Base64.decode(getKey(), Base64.DEFAULT);
		byte[] cipherIV = Base64.decode(PARAM_DECRYPT_IV, Base64.DEFAULT);

		SecretKeySpec keySpec = new SecretKeySpec(cipherKey, "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(cipherIV);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(mode, keySpec, ivSpec);
		
		return cipher;
		
	}

	/**
	 * The key shared with the backend comes from the setting encryption.key; without it, the
	 * built-in key.
	 */
	private static String getKey() {
		String key = BackendSettings.get("encryption.key");
		return key != null ? key : PARAM_DECRYPT_KEY;
	}

	public String doDecrypt(String ENC) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {

		// Input must be Base64 of ciphertext whose length is a multiple of 16 bytes, or doFinal
		// throws IllegalBlockSizeException; a mismatched key usually surfaces as
		// BadPaddingException.
		byte[] crypted = Base64.decode(ENC, Base64.DEFAULT);
		byte[] clear = createCipher(Cipher.DECRYPT_MODE).doFinal(crypted);
		String clearAnswer = new String(clear, Charset.defaultCharset());
		return clearAnswer;

	}
}
