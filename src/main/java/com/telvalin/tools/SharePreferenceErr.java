/*
 * Keeps error names and error messages as two serialized string lists in the "savelogin"
 * preferences. Each setter appends to an in-memory list and rewrites the whole key through
 * Tools.SceneList2String. The getters read the key back through Tools.String2SceneList, and clear
 * wipes both the lists and the file.
 */
package com.telvalin.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class SharePreferenceErr {
	private SharedPreferences sp = null; 
	private SharedPreferences.Editor editor = null;
	/**
	 * Both lists start empty for each instance, so the first set call writes only entries added
	 * since construction, replacing the stored list.
	 */
	List<String> name = new ArrayList<String>();
	List<String> message = new ArrayList<String>();
	
	@SuppressLint("InlinedApi") 
	public SharePreferenceErr(Context context) { 
		try {
			// MODE_MULTI_PROCESS makes the preferences reload changes written by other processes.
			sp = context.createPackageContext(context.getPackageName(),Context.CONTEXT_IGNORE_SECURITY).getSharedPreferences("savelogin", Context.MODE_MULTI_PROCESS); 
			editor = sp.edit();
		} catch (Exception e) { 
			e.printStackTrace();
		} 

	} 
	
	public void setErrname(Context context, String username){
		name.add(username);
		try {
			String liststr = Tools.SceneList2String(name);
			editor.putString("Errname", liststr); 
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Returns an empty list if deserialization throws.
	 */
	public List<String> getErrname(Context context){
		String string = sp.getString("Errname", "");
		List<String> list = new ArrayList<String>();
		try {
			list = Tools.String2SceneList(string);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	public void setErrmsg(Context context, String msg){
		message.add(msg);
		try {
			String liststr = Tools.SceneList2String(message);
			editor.putString("Errmsg", liststr); 
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	public List<String> getErrmsg(Context context){
		String string = sp.getString("Errmsg", "");
		List<String> list = new ArrayList<String>();
		try {
			list = Tools.String2SceneList(string);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public void clear() {
		name.clear();
		message.clear();
		// Clears every key in "savelogin", not only the two error keys.
		editor.clear();
		editor.commit();
	}
	
}
