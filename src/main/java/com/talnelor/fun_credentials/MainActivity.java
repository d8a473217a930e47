/*
 * Shows the list of credential types and, on a tap, starts Create_Credentials with the tapped
 * button's view id as the CID extra, then finishes itself.
 */
package com.talnelor.fun_credentials;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.talnelor.common.Common;

public class MainActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// One button per credential type; its id is the CID that Create_Credentials reads.
		ViewGroup list=findViewById(R.id.Btn_List);
		for(int i=0;i<list.getChildCount();i++){
			list.getChildAt(i).setOnClickListener(new Btn_Click());
		}
	}

	class Btn_Click implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Common.JumpAct(MainActivity.this,Create_Credentials.class,v.getId());
			// The list is finished after the jump, so Create_Credentials reopens it by starting
			// MainActivity again rather than by returning.
			MainActivity.this.finish();
		}
	}
}
