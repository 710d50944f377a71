/*
 * Collects a feedback subject and body and hands them to an email app. On each tap of the post
 * button it reads both fields, trimmed, and checks the subject first, then the body. If either is
 * empty it shows a toast and nothing is sent. When both are filled it builds an ACTION_SEND intent
 * with the fixed recipient, the subject and the body, and opens the system chooser so the user
 * picks the sending app.
 */
package com.zenririo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.AppContext;

import com.youdao.checklist.R;

public class FeedBackActivity extends BaseActivity {

	private EditText editText1;
	private EditText editText2;
	private String context1;
	private String context2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		if(AppContext.isFromYNote) {AppContext.activities.add(this);}
		Button post = (Button) findViewById(R.id.post);
		post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 打开邮箱
				editText1 = (EditText) findViewById(R.id.editText1);
				editText2 = (EditText) findViewById(R.id.editText2);
				// Trimming means a field holding only spaces counts as empty.
				context1 = editText1.getText().toString().trim();
				context2 = editText2.getText().toString().trim();
				if (!"".equals(context1) && context1 != null) {
					if (!"".equals(context2) && context2 != null) {
						Intent email = new Intent(Intent.ACTION_SEND);    
						email.setType("plain/text");    
						String[] emailReciver =new String[]{"feedback@mail.example"};    
						String emailSubject = context1;    
						String emailBody = context2;    
						email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);    
						email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);    
						email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);    
						startActivity(Intent.createChooser(email, "请选择邮件发送软件"));  
					}
					else {
						Toast.makeText(FeedBackActivity.this, "内容不能为空", 3000).show();
					}
				}
				else {
					Toast.makeText(FeedBackActivity.this, "主题不能为空", 3000).show();
				}
			}

		});
	}
}
