package com.talnelor.common;

import android.app.Activity;
import android.content.Intent;

import java.util.Random;

public class Common {

	/**
	 * A random even number from min to max, both included.
	 */
	public static int GetEvenNum(int min, int max){
		int low = (min + 1) / 2;
		return (low + new Random().nextInt(max / 2 - low + 1)) * 2;
	}

	/**
	 * Starts cls from act and hands on CID, which Create_Credentials reads as the credential type.
	 */
	public static void JumpAct(Activity act, Class<?> cls, int CID){
		Intent intent = new Intent(act, cls);
		intent.putExtra("CID", CID);
		act.startActivity(intent);
	}
}
