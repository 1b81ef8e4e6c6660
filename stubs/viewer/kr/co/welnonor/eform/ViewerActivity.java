// Stand-in for the eForm viewer app's ViewerActivity (intent action kr.co.welnonor.eform.ViewerActivity).
// The real viewer renders and edits forms; this plain stand-in reads its session's FOS (decrypting
// it with the session key), lists the forms and offers Save, Temp save and Exit. Save and Temp
// save write, for the current form, a placeholder page image and a temp document, make the data
// XML from the form's parameters, store the result and notify the toolkit; Exit stores EXIT.
package kr.co.welnonor.eform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

public class ViewerActivity extends Activity {
	private String _sessionKey;
	private EFormDataProvider.Session _session;
	private final ArrayList<String> _forms = new ArrayList<String>();
	private final ArrayList<TextView> _formViews = new ArrayList<TextView>();
	private int _current = 0;
	private TextView _message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_sessionKey = getIntent().getStringExtra("sessionKey");
		_session = EFormDataProvider.sessions.get(_sessionKey);
		_session.activity = this;

		Matcher form = Pattern.compile("<form .*?</form>", Pattern.DOTALL).matcher(decrypt(_session.fos.toString()));
		while(form.find()) _forms.add(form.group());

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for(int i = 0; i < _forms.size(); i++) {
			final int index = i;
			TextView name = new TextView(this);
			name.setText((i + 1) + ". " + param(_forms.get(i), "IO_formname") + " - " + param(_forms.get(i), "IO_Pt_name"));
			name.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					select(index);
				}
			});
			_formViews.add(name);
			layout.addView(name);
		}
		_message = new TextView(this);
		_message.setTextColor(Color.RED);
		layout.addView(_message);
		layout.addView(button("저장", ResultCode.SAVE));
		layout.addView(button("임시저장", ResultCode.TEMP_SAVE));
		layout.addView(button("종료", ResultCode.EXIT));
		setContentView(layout);
		select(0);
	}

	private Button button(String text, final ResultCode code) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(code == ResultCode.EXIT) finishWith(code);
				else save(code);
			}
		});
		return button;
	}

	private void select(int index) {
		_current = index;
		for(int i = 0; i < _formViews.size(); i++) {
			_formViews.get(i).setBackgroundColor(i == index ? Color.LTGRAY : Color.TRANSPARENT);
		}
	}

	void showMessage(String message) {
		_message.setText(message);
	}

	void finishWith(ResultCode code) {
		store(new ResultData(code));
		finish();
	}

	private void save(ResultCode code) {
		try {
			String form = _forms.get(_current);
			File dir = new File(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY);
			dir.mkdirs();
			String name = _sessionKey + "_" + System.currentTimeMillis();
			File image = new File(dir, name + ".jpg");
			Bitmap page = Bitmap.createBitmap(210, 297, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(page);
			canvas.drawColor(Color.WHITE);
			Paint paint = new Paint();
			paint.setColor(Color.GRAY);
			canvas.drawRect(20, 20, 190, 80, paint);
			FileOutputStream out = new FileOutputStream(image);
			page.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			File temp = new File(dir, name + ".ept");
			out = new FileOutputStream(temp);
			out.write(form.getBytes("UTF-8"));
			out.close();

			StringBuilder data = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><form-data>");
			Matcher param = Pattern.compile("<param key='([^']*)'><!\\[CDATA\\[(.*?)\\]\\]></param>", Pattern.DOTALL).matcher(form);
			while(param.find()) {
				data.append("<field name=\"").append(param.group(1)).append("\"><![CDATA[").append(param.group(2)).append("]]></field>");
			}
			data.append("</form-data>");

			ResultData result = new ResultData(code);
			Matcher sequence = Pattern.compile("open-sequence='(\\d+)'").matcher(form);
			result.setFormOpenSequence(sequence.find() ? Integer.parseInt(sequence.group(1)) : _current + 1);
			result.setTempFilePath(temp.getAbsolutePath());
			result.getImagePath().add(image.getAbsolutePath());
			_session.dataList.clear();
			for(int i = 0; i < data.length(); i += 1000) {
				_session.dataList.add(data.substring(i, Math.min(data.length(), i + 1000)));
			}
			store(result);
		}
		catch(Exception e) {
			showMessage(String.valueOf(e));
		}
	}

	private void store(ResultData result) {
		_session.result = result;
		getContentResolver().notifyChange(Uri.parse("content://" + EFormDataProvider.AUTHORITY + "/" + _sessionKey), null);
	}

	private static String param(String form, String key) {
		Matcher m = Pattern.compile("<param key='" + key + "'><!\\[CDATA\\[(.*?)\\]\\]>").matcher(form);
		return m.find() ? m.group(1) : "";
	}

	// the toolkit sends "CPPUBLIC_" + Base64(AES/CBC/PKCS5Padding, key = session key, zero IV)
	private String decrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(_sessionKey.getBytes("UTF-8"), "AES"), new IvParameterSpec(new byte[16]));
			return new String(cipher.doFinal(Base64.decode(text.substring("CPPUBLIC_".length()), 0)), "UTF-8");
		}
		catch(Exception e) {
			return "";
		}
	}
}
