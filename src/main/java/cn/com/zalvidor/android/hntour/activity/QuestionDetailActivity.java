/*
 * Shows one Question passed as the serializable extra "question", with its question text as the
 * title and its answer in the body, both set only when the question and its answer are non-null.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.domain.Question;

public class QuestionDetailActivity extends ParentActivity {
	
	private TextView txtAns;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_detail);
		initParentView();
		
		txtAns=(TextView)findViewById(R.id.txt_answer);
		
		Question question=(Question)getIntent().getExtras().getSerializable("question");
		if(question!=null&&question.getAnswer()!=null){
			titleTv.setText(question.getQues());
			Log.w("detail_--", question.getAnswer()+"");
			txtAns.setText(question.getAnswer());
		}
	}

	

}
