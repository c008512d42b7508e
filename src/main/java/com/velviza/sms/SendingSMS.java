package com.velviza.sms;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velviza.apptivoapp.R;
import com.velviza.apputil.AlertDialogUtil;

import java.util.ArrayList;

/**
 * Composes and sends a text message to a record's phone number (from the call/SMS picker).
 */
public class SendingSMS extends AppCompatActivity {

	private static final int SEND_SMS_REQUEST = 11;
	private EditText etPhoneNumber, etMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sending_sms);
		setSupportActionBar((Toolbar) findViewById(R.id.tb_toolbar));
		Bundle extras = getIntent().getExtras();
		etPhoneNumber = (EditText) findViewById(R.id.et_sms_number);
		etMessage = (EditText) findViewById(R.id.et_sms_message);
		Button btSend = (Button) findViewById(R.id.bt_sms_send);
		if (extras != null) {
			etPhoneNumber.setText(extras.getString("phoneNumber", ""));
			if (getSupportActionBar() != null) {
				getSupportActionBar().setTitle(extras.getString("objectRefName", ""));
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				int headerIcon = extras.getInt("headerIcon", 0);
				if (headerIcon != 0) {
					getSupportActionBar().setIcon(headerIcon);
				}
			}
		}
		btSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ActivityCompat.checkSelfPermission(SendingSMS.this, Manifest.permission.SEND_SMS)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(SendingSMS.this,
							new String[]{Manifest.permission.SEND_SMS}, SEND_SMS_REQUEST);
				} else {
					sendMessage();
				}
			}
		});
	}

	private void sendMessage() {
		String phoneNumber = etPhoneNumber.getText().toString().trim();
		String message = etMessage.getText().toString().trim();
		if ("".equals(phoneNumber) || "".equals(message)) {
			new AlertDialogUtil().alertDialogBuilder(this, "Alert",
					"".equals(phoneNumber) ? "Please enter a phone number." : "Please enter a message.",
					1, null, null, 0, null);
			return;
		}
		SmsManager smsManager = SmsManager.getDefault();
		// Long texts go out as a multipart message.
		ArrayList<String> parts = smsManager.divideMessage(message);
		smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
		Toast.makeText(this, "Message sent.", Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == SEND_SMS_REQUEST && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			sendMessage();
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
