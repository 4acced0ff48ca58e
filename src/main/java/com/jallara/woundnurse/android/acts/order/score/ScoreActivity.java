/*
 * Displays the rating and comment given for one order, fetched by the "id" string extra. onCreate
 * sends the request through BaseAsynImpl, and handler receives the reply: it shows a network toast
 * when no JSON object arrived, and on message 0 parses the data into a ScoreEntity. setView then
 * draws a five-star row for each of four ratings and writes each rating with a 分 suffix, plus the
 * comment text.
 */
package com.jallara.woundnurse.android.acts.order.score;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.ScoreEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

/**
 * 服务评价页面
 * 
 */
@ContentView(R.layout.nursing_order_score)
public class ScoreActivity extends BaseActivity {
	@InjectView(R.id.generalText)
	private TextView gene;

	@InjectView(R.id.specialityText)
	private TextView spec;

	@InjectView(R.id.attitudeText)
	private TextView atti;

	@InjectView(R.id.timeObeyText)
	private TextView time;

	@InjectView(R.id.commentContentText)
	private TextView content;

	private String id;

	/**
	 * Parsed review, set only from a reply; setView reads it, so it must run after a successful
	 * parse.
	 */
	private ScoreEntity se;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			// A null message object is treated as a network failure, and the dialog is still
			// dismissed first.
			if (json == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000L);
			} else {
				switch (msg.what) {
				case 0:
					se = MyJsonBiz.strToBean(json.data,
							ScoreEntity.class);
					// Parsing may yield null, in which case the views keep their layout content.
					if(se != null){
						setView();
					}
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.user_service);
		if(getIntent() != null){
			this.id = getIntent().getStringExtra("id");
			postScore();
		}
	}

	@OnClick(R.id.go_back)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(ScoreActivity.this, 24);
	}

	/**
	 * 根据订单id,获取评论内容
	 */
	private void postScore() {
		// 创建请求参数对象
		RequestParams params = new RequestParams();
		// 创建网络请求异步执行对象
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.getServer("https://www.nurse-service.example:8080/care-nurse/nursing/order/comment/detail/by/" + id);
		loading.show();
	}
	
	private void setView() {
		// Each id must name a LinearLayout in this content view, because generateStars casts it.
		generateStars(R.id.generalLayout, se.getRatingGeneral());
        generateStars(R.id.specialityLayout, se.getRatingExpertise());
        generateStars(R.id.attitudeLayout, se.getRatingAttitude());
        generateStars(R.id.timeObeyLayout, se.getRatingPunctuality());
        
        ViewBiz.setText(gene, se.getRatingGeneral()+"分", "");
        ViewBiz.setText(spec, se.getRatingExpertise()+"分", "");
        ViewBiz.setText(atti, se.getRatingAttitude()+"分", "");
        ViewBiz.setText(time, se.getRatingPunctuality()+"分", "");
        ViewBiz.setText(content,se.getComment() , "");
        
    }
    
    /**
     * For a score from 0 to 5, splits it into full, half and empty stars totalling five: the floor
     * gives the full count, the floor of what remains up to five gives the empty count, and the
     * rest (0 or 1) is one half star. Example: 3.5 gives 3 full, floor(1.5)=1 empty, 1 half; 4.0
     * gives 4 full, 1 empty, 0 half; 0 gives 5 empty.
     */
    private void generateStars(int resourceId, float score) {
        //整数部分
        int fullAmount = (int)Math.floor(score);
        //非评分部分
        int emptyAmount = (int)Math.floor(5 - score);
        //包含小数的部分
        int halfAmount = 5 - fullAmount - emptyAmount;
        
        LinearLayout layout = (LinearLayout) findViewById(resourceId);
        // One params object is shared by every star added in this call; width wraps the image and
        // height fills the row.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
                );
        //填充整数部分
        for(int i = 0; i < fullAmount; i++) {
            // Stars are appended after any children the layout already holds, in the order full,
            // half, empty.
            ImageView v = new ImageView(this);
            v.setImageResource(R.drawable.star_full);
            v.setLayoutParams(params);
            layout.addView(v);
        }
        //填充小数部分
        for(int j = 0; j < halfAmount; j++) {
            ImageView v = new ImageView(this);
            v.setImageResource(R.drawable.star_half);
            v.setLayoutParams(params);
            layout.addView(v);
        }
        //填充非评分部分
        for(int k = 0; k < emptyAmount; k++) {
            ImageView v = new ImageView(this);
            v.setImageResource(R.drawable.star_empty);
            v.setLayoutParams(params);
            layout.addView(v);
        }
    }
}
