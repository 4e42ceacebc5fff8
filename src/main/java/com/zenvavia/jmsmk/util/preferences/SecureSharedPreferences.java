/*
 * Keeps app settings in one static SecurePreferences store, built from the application instance
 * with the name "my_pref", and offers typed put and get helpers over it. Each put opens an editor,
 * writes one value and calls commit, so the write is finished before the method returns. Objects
 * are stored as strings: Java serialization, then Base64, and read back the reverse way.
 * Serialization failures print a stack trace and give null. The static block calls
 * setLoggingEnabled(true) once, when the class loads.
 */
package com.zenvavia.jmsmk.util.preferences;

import android.content.SharedPreferences;
import android.util.Base64;

import com.zenvavia.jmsmk.CustomApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SecureSharedPreferences {
	/**
	 * 加密存储
	 * */
	private static SecurePreferences securePrefs = new SecurePreferences(CustomApp.getInstance(), "", "my_pref");

	static {
		SecurePreferences.setLoggingEnabled(true);
	}

	/**
	 * The object must be Serializable for writeObject to succeed; on failure Object2String returns
	 * null and that null is what gets stored under the key.
	 */
	public static void putSerObject(String key, Object object) {
		SharedPreferences.Editor editor = securePrefs.edit();
		editor.putString(key, Object2String(object));
		editor.commit();
	}

	 /**
	  * Null means either that the key is absent or that decoding the stored string failed, and
	  * callers cannot tell the two apart.
	  */
	 public static Object getSerObject(String key) {
		 String value = securePrefs.getString(key, null);
		 if (value != null) {
			 return String2Object(value);
		 }
		 return null;
	 }

	private static String Object2String(Object object) {
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Base64.DEFAULT is also the flag String2Object decodes with, which keeps the round
			// trip symmetric.
			String value = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			if (oos != null) {
				oos.close();
			}
			return value;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static Object String2Object(String value) {
		// Decoding runs before the try, so a malformed Base64 string throws out of this method
		// instead of returning null.
		byte[] data = Base64.decode(value.getBytes(),Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(bais);
			Object object = ois.readObject();
			if (ois != null) {
				ois.close();
			}
			return object;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  null;
	}
	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = securePrefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = securePrefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = securePrefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * A missing key reads as 0.
	 */
	public static int getInt(String key) {
		return securePrefs.getInt(key, 0);
	}

	public static int getInt(String key, int value) {
		return securePrefs.getInt(key, value);
	}

	/**
	 * A missing key reads as an empty string, not null.
	 */
	public static String getString(String key) {
		String string = securePrefs.getString(key, "");
		return string;
	}

	public static String getString(String key, String defValue) {
		String string = securePrefs.getString(key, defValue);
		return string;
	}

	public static boolean getBoolean(String key,boolean defValue) {
		return securePrefs.getBoolean(key, defValue);
	}

}
