/*
 * Shows one image under a title, with both the title and the drawable id taken from the starting
 * Intent.
 */
package com.obdato.kefu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obdato.kefu.R;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.MonitoringUtil;

/**
 * 常见问题图示：在标题 HEADNAME 下显示图片 img（drawable 资源 id）
 */
public class ShowCommomQuestionImgActivity extends MyBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applies the push-left animation pair to the transition into this screen.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		Intent intent = getIntent();
		View view = LayoutInflater.from(that).inflate(R.layout.show_commom_question_img, null);
		setContentView(view);
		CommonView.headView(that, view, intent.getStringExtra("HEADNAME"));
		ImageView iv_question_img = (ImageView) view.findViewById(R.id.iv_question_img);
		// With no "img" extra the id defaults to 0, which leaves the image view empty.
		iv_question_img.setImageResource(intent.getIntExtra("img", 0));
	}

	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
	}
}
