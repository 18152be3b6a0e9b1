/*
 * Pairs one travel-tip question with its answer as two strings. It is Serializable so a pair can
 * be passed through Java serialization.
 */
package cn.com.zalvidor.android.hntour.domain;

import java.io.Serializable;

/**
 * 旅游小贴士问答
 */
public class Question implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ques;	// 问题
	private String answer;	// 答案

	public String getQues() {
		return ques;
	}

	public void setQues(String ques) {
		this.ques = ques;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
