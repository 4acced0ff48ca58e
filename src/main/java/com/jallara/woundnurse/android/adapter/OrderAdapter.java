/*
 * Builds the nurse's scheduled-order rows. getView fills the service name, paid amount, order
 * status, appointment time and address from an OrderUserEntity, and loads the patient avatar
 * through the caller's ImageLoader. It also sets a chat icon from the chat state and wires that
 * icon to open a chat through HXLoginBiz. The nurse's phone is read from preferences once in the
 * constructor and reused as the first argument for every chat opened from any row. A chat state of
 * 1 also starts an endless blinking fade on the icon.
 */
package com.jallara.woundnurse.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvinor.framework.images.core.ImageLoader;
import com.telvinor.framework.utils.PreferencesUtils;
import com.telvinor.framework.utils.StringUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.biz.HXLoginBiz;
import com.jallara.woundnurse.android.biz.ImageLoaderBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.OrderUserEntity;
import com.jallara.woundnurse.android.views.RoundImageView;

import java.util.List;

/**
 * @TODO 订单适配器(时间安排)
 */
public class OrderAdapter extends BaseAdapter {
	private Context context;
	private List<OrderUserEntity> list;
	private LayoutInflater inflater;
	private OrderUserEntity orderUser;
	private ImageLoader imageLoader;
	/**
	 * Cached at construction from the nursePhone preference, so a later change to that preference
	 * is not seen by this adapter.
	 */
	private String phone;

	public OrderAdapter(Context context, List<OrderUserEntity> list,
			ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		phone = PreferencesUtils.getString(context, "nursePhone");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		View v = converView;
		Myholder holder;
		if (converView != null && !(converView instanceof View)) {
			holder = (Myholder) v.getTag();
		} else {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_order_item, null);

			holder.name = (TextView) v.findViewById(R.id.order_name);
			holder.price = (TextView) v.findViewById(R.id.order_price);
			holder.state = (TextView) v.findViewById(R.id.order_state);
			holder.time = (TextView) v.findViewById(R.id.order_time);
			holder.addr = (TextView) v.findViewById(R.id.order_address);
			holder.header = (RoundImageView) v.findViewById(R.id.order_img);
			holder.icon = (ImageView) v.findViewById(R.id.chat_icon);
			v.setTag(holder);
		}
		// orderUser is reassigned for each row, and the chat-state check and avatar load below
		// read it directly.
		orderUser = list.get(position);
		if (orderUser != null) {
			ViewBiz.setText(holder.name, orderUser.getServiceType()
					.getServiceName(), "");
			// Whatever getAmountPaid returns is concatenated with 元 to form the price text.
			ViewBiz.setText(holder.price, orderUser.getAmountPaid() + "元", "");
			ViewBiz.setText(holder.state, orderUser.getNursingOrderStatus()
					.getName(), "");
			// Date and period are joined with a single space into one line.
			ViewBiz.setText(holder.time,
					orderUser.getApptDate() + " " + orderUser.getTimePeriod(),
					"");
			ViewBiz.setText(holder.addr, orderUser.getPatientAddress(), "");
		}
		// 判断消息状态
		if (orderUser.getChatState() == 1) {
			// State 1 swaps in chaticon_new and starts the blink, states 2 and 3 set their own
			// icons, and any other value sets no image here.
			holder.icon.setImageResource(R.drawable.chaticon_new);
			startFlick(holder.icon);
		} else if (orderUser.getChatState() == 2) {
			holder.icon.setImageResource(R.drawable.chaticon_okay);
		} else if (orderUser.getChatState() == 3) {
			holder.icon.setImageResource(R.drawable.chaticon_wait);
		}

		// The avatar URL is a fixed image base followed by the patient's avatar file id, and
		// default_doctor is passed as the placeholder drawable.
		ImageLoaderBiz.loaderImage(imageLoader,
				"https://www.media-host.example:8080/care-media/image/simg/"
				+ orderUser.getPatientAvatarFileId(), holder.header,
				R.drawable.default_doctor);
		// 聊天入口
		holder.icon.setOnClickListener(new View.OnClickListener() {

			// The entry is read again from the list at click time using the captured position, so
			// the chat opens for whatever item sits at that position when the icon is tapped.
			@Override
			public void onClick(View v) {
				// 在线咨询
				if (!StringUtils.isEmpty(list.get(position)
						.getOnlineConsultationStatus())) {
					// 咨询未完成---时间设置消息
					if (list.get(position).getOnlineConsultationStatus()
							.equals("NOTSTART")) {
						// Only NOTSTART passes false as the fourth argument; any other non-empty
						// status passes true. An empty status also passes true, with the time
						// argument fixed at "0". The peer id is always patient_ followed by the
						// patient's mobile number.
						HXLoginBiz.jumpChat(context, phone, "patient_"
								+ list.get(position).getPatientAccountMobile(),
								list.get(position).getOnlineConsultationTime(),
								false, list.get(position).getApptStartTime());
					} else {
						// 进入状态已完成
						HXLoginBiz.jumpChat(context, phone, "patient_"
								+ list.get(position).getPatientAccountMobile(),
								list.get(position).getOnlineConsultationTime(),
								true, list.get(position).getApptStartTime());
					}
					// 简单咨询
				} else {
					// 进入状态已完成
					HXLoginBiz.jumpChat(context, phone, "patient_"
							+ list.get(position).getPatientAccountMobile(),
							"0", true, list.get(position).getApptStartTime());
				}

			}
		});
		return v;
	}

	private static class Myholder {
		private TextView name, price, state, time, addr;
		private RoundImageView header;
		private ImageView icon;
	}

	/**
	 * Fades the view from full to zero opacity over 300 ms and then reverses, repeating forever,
	 * so one full blink takes 600 ms. A null view is ignored.
	 */
	private void startFlick(View view) {
		if (null == view) {
			return;
		}
		Animation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(300);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(alphaAnimation);
	}

	/**
	 * Clears any running animation on the view, which ends a blink started by startFlick. A null
	 * view is ignored.
	 */
	private void stopFlick(View view) {
		if (null == view) {
			return;
		}
		view.clearAnimation();
	}

}
