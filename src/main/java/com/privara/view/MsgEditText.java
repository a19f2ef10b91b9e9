package com.privara.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.EditText;

import com.privara.utils.MyHttpConnection;

/**
 * The message input. After a paste it sends the screen's handler a message whose bundle holds
 * type = MyHttpConnection.PasteRefresh, so the screen turns pasted emoticon codes into images.
 */
public class MsgEditText extends EditText {

	private Handler handler;

	public MsgEditText(Context context) {
		super(context);
	}

	public MsgEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MsgEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		boolean done = super.onTextContextMenuItem(id);
		if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) && handler != null) {
			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("type", MyHttpConnection.PasteRefresh);
			msg.setData(b);
			handler.sendMessage(msg);
		}
		return done;
	}
}
