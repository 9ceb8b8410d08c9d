/*
 * Renders a chat history as list rows, each holding an incoming and an outgoing bubble of which
 * only one is shown, plus a date header. For each position it formats the message date through
 * AppUtils to decide whether the header shows. It then fills the visible bubble with the text and
 * an hour:minute time, and picks the avatar from the message origin or from the photo bytes given
 * at construction. Rows are recycled through a MessageViewHolder stored as each view's tag.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.model.ChatMessage;
import app.net.AppUtils;

public final class MessageAdapter extends BaseAdapter {

	// ==========================================
    // Nested Classes
    // ========================================== 

	public static final class MessageViewHolder {
		public TextView headerText;
		public View incomingLayout;
		public View outgoingLayout;
		public CircleImageView profileImage;
		public TextView messageInText;
		public TextView dataInText;
		public TextView messageOutText;
		public TextView dataOutText;
	}

	// ==========================================
    // Members
	// ========================================== 

    public final LayoutInflater inflater;
    public final ArrayList<ChatMessage> messages;
    /**
     * Image bytes for the avatar, decoded again each time a row is drawn; null falls back to a
     * default drawable.
     */
    public final byte[] photo;
    
    // ==========================================
    // Constructor
	// ========================================== 

    public MessageAdapter(ActMessage act, ArrayList<ChatMessage> values, byte[] photo) {
        inflater = LayoutInflater.from(act);
        messages = values;
        this.photo = photo;
    }
    
	// ==========================================
    // AdapterView Methods
	// =========================================

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		try {
			return this.messages.get(position);
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	// ==========================================
    // BaseAdapter Methods
	// ========================================== 

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holderItem;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false applies the layout's own size
			// parameters without adding the row to the list yet.
			convertView = inflater.inflate(R.layout.lyt_lst_message, parent, false);
			holderItem = new MessageViewHolder();
			holderItem.incomingLayout = convertView.findViewById(R.id.lytMessageIn);
			holderItem.outgoingLayout = convertView.findViewById(R.id.lytMessageOut);
			holderItem.headerText = (TextView) convertView.findViewById(R.id.txtHeader);
			holderItem.profileImage = (CircleImageView) convertView.findViewById(R.id.profile_image);
			holderItem.messageInText = (TextView) convertView.findViewById(R.id.txtMessageIn);
			holderItem.dataInText = (TextView) convertView.findViewById(R.id.txtDataIn);
			holderItem.messageOutText = (TextView) convertView.findViewById(R.id.txtMessageOut);
			holderItem.dataOutText = (TextView) convertView.findViewById(R.id.txtDataOut);
			convertView.setTag(holderItem);
		} else {
			holderItem = (MessageViewHolder) convertView.getTag();
		}
		int dayOfMonth = Integer.parseInt(AppUtils.formatDate(messages.get(position).date, "dd"));
		// The header shows on the first row and wherever the day of month differs from the row
		// above; example: a row on the 4th after one on the 3rd gets a header, and the next row on
		// the 4th does not.
		boolean hasChangedDay = position == 0 ||
				(position - 1 >= 0 && Integer.parseInt(AppUtils.formatDate(messages.get(position - 1).date, "dd")) != dayOfMonth);
		// Both branches set visibility because a recycled row may still carry a header from an
		// earlier position.
		if (hasChangedDay) {
			holderItem.headerText.setText(AppUtils.formatDate(messages.get(position).date, "dd/MM/yyyy"));
			holderItem.headerText.setVisibility(View.VISIBLE);
		} else {
			holderItem.headerText.setVisibility(View.GONE);
		}
		dayOfMonth = Integer.parseInt(AppUtils.formatDate(messages.get(position).date, "dd"));
		// Origin 1 shows the outgoing bubble; 2 and every other origin show the incoming one. Each
		// branch sets both layouts' visibility, since the recycled row may have shown the other
		// kind.
		if(messages.get(position).origin == 1) {
			holderItem.incomingLayout.setVisibility(View.GONE);
			holderItem.outgoingLayout.setVisibility(View.VISIBLE);
			holderItem.messageOutText.setText(messages.get(position).message);
			holderItem.dataOutText.setText(AppUtils.formatDate(messages.get(position).date, "HH:mm"));
		} else if(messages.get(position).origin == 2) {
			holderItem.incomingLayout.setVisibility(View.VISIBLE);
			holderItem.outgoingLayout.setVisibility(View.GONE);
			holderItem.messageInText.setText(messages.get(position).message);
			holderItem.dataInText.setText(AppUtils.formatDate(messages.get(position).date, "HH:mm"));
		} else {
			holderItem.incomingLayout.setVisibility(View.VISIBLE);
			holderItem.outgoingLayout.setVisibility(View.GONE);
			holderItem.messageInText.setText(messages.get(position).message);
			holderItem.dataInText.setText(AppUtils.formatDate(messages.get(position).date, "HH:mm"));
		}
		// Origin 3 takes a fixed drawable; for other origins the photo bytes are decoded if
		// present, else a default picture is used.
		if (messages.get(position).origin == 3) {
			holderItem.profileImage.setImageResource(R.drawable.ic_company);
		} else if(this.photo != null) {
			holderItem.profileImage.setImageBitmap(AppUtils.bytesToBitmap(this.photo));
		} else {
			holderItem.profileImage.setImageResource(R.drawable.ic_fotocooperado_small);
		}
		return convertView;
	}
    
}
