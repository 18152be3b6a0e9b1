/*
 * Signs a member in or up, either with a phone and password or through Sina Weibo, QQ, Renren or
 * Tencent Weibo. Every path collects an account id and a name, then calls MemberDataApi on a new
 * worker thread. When a member id comes back, it stores the id through AppConfig, sets AppCache to
 * logged in, sets RESULT_OK and finishes on the UI thread. Login and registration share one button
 * and one link, and regOrLog (0 login, 1 register) decides which action onClick runs. Register and
 * RegisterLogin flip regOrLog together with the visible fields, and every failure hides
 * progressBar and toasts on the UI thread.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.common.WeiboCommon;
import cn.com.zalvidor.android.hntour.domain.Member;
import cn.com.zalvidor.android.hntour.domain.Renren;
import cn.com.zalvidor.android.hntour.domain.Renren_head;
import cn.com.zalvidor.android.hntour.webapi.MemberDataApi;
import cn.com.zalvidor.android.hntour.weibo.AsyncWeiboRunner;
import cn.com.zalvidor.android.hntour.weibo.WeiboException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.GetLoginUserParam;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class LoginActivity extends ParentActivity implements View.OnClickListener {

	/**
	 * Passed to both QQAuth.createInstance and Tencent.createInstance in onCreate, so the QQ
	 * session check and the QQ login run under the same id.
	 */
	public static String mAppid = "YOUR_QQ_APP_ID";
	/**
	 * Static and replaced on every onCreate; loginByTencent and updateUserInfo both read its
	 * session state.
	 */
	public static QQAuth mQQAuth;
	private EditText edtPhone, edtPwd;
	private EditText edConfPw;
	private Button btnLogin;
	private TextView btnForget;
	private Tencent mTencent;
	private UserInfo mInfo;
	/**
	 * Static, so it outlives the activity; each QQ or Renren click adds one, and its value only
	 * reaches the "js" log lines.
	 */
	private static long qqphone = 111111110;

	private View sinaLogin, tecentLogin;
	private View layout_login_tencent;
	private View layout_login_renren;
	private View progressBar;
	private AsyncImageLoader asyncImageLoader;
	private TextView register;
	private TextView confPw;
	/**
	 * 0 means the form logs in, 1 means it registers; it starts at 0 and only Register and
	 * RegisterLogin change it.
	 */
	private Integer regOrLog = 0;

	private static final String SECRET_KEY = "YOUR_RENREN_SECRET_KEY";
	private static final String API_KEY = "YOUR_RENREN_API_KEY";
	private static final String APP_ID = "YOUR_RENREN_APP_ID";
	private RennClient rennClient;
	private EditText txtConfPwd;
	/**
	 * Built fresh by updateUserInfo: openid is set on the UI thread before the profile request,
	 * and nickname and figureurl are filled later on a worker thread.
	 */
	private TencentQQToken token;
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Draws 130 random bits and prints them in base 32, five bits per digit, so the result has at
	 * most 26 characters from 0-9 and a-v; leading zero bits make it shorter.
	 */
	private static String randomPassword() {
		return new BigInteger(130, RANDOM).toString(32);
	}

	
	/**
	 * The layout must be set before initParentView and initView look up their views; the QQ
	 * objects and the Renren client are ready before any click can reach them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_login_view);
		asyncImageLoader = new AsyncImageLoader(activity);
		mQQAuth = QQAuth.createInstance(mAppid, this);
		mTencent = Tencent.createInstance(mAppid, this);
		initParentView();
		initView();
		initRenren();
	}

	/**
	 * Configures the shared RennClient once per onCreate with the app credentials, a
	 * space-separated scope list and the bearer token type, all before loginByRenren can call
	 * login.
	 */
	private void initRenren() {
		 rennClient = RennClient.getInstance(this);
	        rennClient.init(APP_ID, API_KEY, SECRET_KEY); // 设置相关的appId, api_key, secret key
	        rennClient.setScope("read_user_blog read_user_photo read_user_status read_user_album "
	                + "read_user_comment read_user_share publish_blog publish_share send_notification "
	                + "photo_upload status_update create_album publish_comment publish_feed");
	        rennClient.setTokenType("bearer"); // 授权方式
	}
	/**
	 * Only starts the Sina flow; the reply arrives in requestListener.onComplete, which performs
	 * the member login.
	 */
	private void loginBySinaWeibo(){
		WeiboCommon.sinaWeiboLogin(this, requestListener );
	}
	/**
	 * Acts as a toggle: without a valid QQ session it starts the OEM login, whose listener hands
	 * the returned openid to updateUserInfo; with a valid session the same click logs out instead.
	 */
	private void loginByTencent(){
		if (!mQQAuth.isSessionValid()) {
			IUiListener listener = new BaseUIListener(){
				protected void doComplete(org.json.JSONObject values) {
					updateUserInfo(values.optString("openid"));
				}
			};
			mTencent.loginWithOEM(this,"all", listener,"10000144","10000144","xxxx");
		} else {
			mQQAuth.logout(this);
		}
	}
	
	 /**
	  * Does nothing unless the QQ session is valid. Otherwise it requests the QQ profile, copies
	  * the avatar URL and nickname into token on one thread, then logs in on a second thread with
	  * the openid as the account.
	  */
	 private void updateUserInfo(String openid) {
	        if (mQQAuth != null && mQQAuth.isSessionValid()) {
	        	token=new TencentQQToken();
	        	token.setOpenid(openid);
	            IUiListener listener = new IUiListener() {
	            	@Override
	                public void onError(UiError e) {

	                }
	            	@Override
	                public void onComplete(final Object response) {
	            		new Thread(){
	            			public void run() {
	            			// The has checks keep a missing key from throwing; the fastjson
	            			// catches are empty, so a failure there leaves the field unset.
	            			org.json.JSONObject json = (org.json.JSONObject) response;
	            			 if(json.has("figureurl_qq_2")){
	  	                        try {
	  	                            String url = json.getString("figureurl_qq_2");
	  	                            token.setFigureurl(url);
	  	                        } catch (JSONException e) {
	  	                            e.printStackTrace();
	  	                        }catch(com.alibaba.fastjson.JSONException e){
	  	                        }
	  	                    }
	  	                    if(json.has("nickname")){
	  	                        try {
	  	                            String nickname = json.getString("nickname");
	  	                            token.setNickname(nickname);
	  	                        } catch (JSONException e) {
	  	                            e.printStackTrace();
	  	                        }catch(com.alibaba.fastjson.JSONException e){
	  	                        }
	  	                    }
	            			// Started only after both keys are read, so the nickname is already in
	            			// token. Plain concatenation builds the name: "Li" becomes "Liqqqqqq",
	            			// and a missing nickname gives "nullqqqqqq".
	            			new Thread() {
								public void run() {
									try{
									//第三方登录，QQ的openid即账号
									Log.w("js","8811"+String.valueOf(qqphone));
									Member member = MemberDataApi.weiboLogin(token.getOpenid(), token.getNickname()+"qqqqqq", HenanConstant.QQ_TYPE);
									if (member!=null) {
										// Unlike password login, only member_id is stored on this
										// path; the phone and name keys keep whatever they held
										// before.
										final Long memberId = member.getId();
										if (memberId!=null) {
											runOnUiThread(new Runnable() {
												public void run() {
													toastMsg("登录成功");
													AppConfig.getInstance(getHelper()).setStore("member_id", memberId+"");
									                AppCache.setLogin(true);
									                setResult(RESULT_OK);
													finish();
												}
											});
										}else{
											runOnUiThread(new Runnable() {
												public void run() {
													toastMsg("登录失败，请稍后再试！");
												}
											});
											
										}
									}else{
										runOnUiThread(new Runnable() {
											public void run() {
												progressBar.setVisibility(View.GONE);
												toastMsg("登录失败，请稍后再试！");
											}
										});
									}
									}catch (Exception e) {
										e.printStackTrace();
										loginFailed();
									}
								}
							}.start();
			            }
	            		}.start();
					}
	            	@Override
					public void onCancel() {
	            		
					}

	            };
	            // UserInfo is built from the current QQ token, and getUserInfo answers
	            // asynchronously through the listener above.
	            mInfo = new UserInfo(this, mQQAuth.getQQToken());
	            mInfo.getUserInfo(listener);
	        }
	    }
/*
 * 人人登录
 */
	private void loginByRenren() {
		 // The listener is registered before rennClient.login runs at the end of this method, so
		 // the success callback is in place when the user returns.
		 rennClient.setLoginListener(new RennClient.LoginListener() {
	            @Override
	            public void onLoginSuccess() {
					GetLoginUserParam param = new GetLoginUserParam(); // 初始化
					// RestRequestParam，各种接口的参数见API说明
					try {
						rennClient.getRennService().sendAsynRequest(param,
								new RennExecutor.CallBack() {
									// Written in onSuccess and read by the worker thread that logs
									// in; they stay null when the reply has no "response" object.
									String name, id;

									@Override
									public void onSuccess(
											RennResponse response) {
										toastMsg(response.toString());

										// The JSON is cut out of the response text: the text is
										// split at '=', the second piece is taken and its last
										// character dropped. For "k={...}x" this leaves "{...}". A
										// second '=' inside the JSON would end the piece early.
										String[] results = response.toString()
												.split("=");
										try {
											String result = results[1]
													.substring(
															0,
															results[1].length() - 1);
											JSONObject json = JSON
													.parseObject(result)
													.getJSONObject("response");
											if (json != null) {
												name = json.getString("name");
												id = json.getString("id");

												// The profile is mapped into Renren, and when the
												// avatar array is non-empty each element becomes a
												// Renren_head in a list attached with setListurl.
												Renren info = JSONObject
														.toJavaObject(json,
																Renren.class);
												JSONArray array = json
														.getJSONArray("avatar");
												if (array != null
														&& array.size() > 0) {
													List<Renren_head> urlList = new ArrayList<Renren_head>();

													for (Object object : array) {
														JSONObject json2 = (JSONObject) object;
														Renren_head head = JSONObject
																.toJavaObject(
																		json2,
																		Renren_head.class);
														urlList.add(head);
													}
													info.setListurl(urlList);
												}
											}
											
											// Started once the parse succeeds, even when json was
											// null. It sends the Renren id and name plus "renren"
											// with RENREN_TYPE, and on success hides the bar
											// before finishing.
											new Thread() {
												public void run() {
											try {
											Log.w("js","8811"+String.valueOf(qqphone));
											Member member = MemberDataApi.weiboLogin(id, name+"renren", HenanConstant.RENREN_TYPE);
											if (member!=null) {
												final Long memberId = member.getId();
												if (memberId!=null) {
													runOnUiThread(new Runnable() {
														public void run() {
															toastMsg("登录成功");
															AppConfig.getInstance(getHelper()).setStore("member_id", memberId+"");
											                AppCache.setLogin(true);
															progressBar.setVisibility(View.GONE);
															setResult(RESULT_OK);
															finish();
														}
													});
												}else{
													runOnUiThread(new Runnable() {
														public void run() {
															progressBar.setVisibility(View.GONE);
															toastMsg("登录失败，请稍后再试！");
														}
													});
													
												}
											}else{
												runOnUiThread(new Runnable() {
													public void run() {
														progressBar.setVisibility(View.GONE);
														toastMsg("登录失败，请稍后再试！");
													}
												});
											}
											} catch (Exception e) {
												e.printStackTrace();
												loginFailed();
											}
												}
											}.start();
										} catch (com.alibaba.fastjson.JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailed(String errorCode,
											String errorMessage) {
										toastMsg("获取失败");
									}

								});
					} catch (RennException e) {
						e.printStackTrace();
						finish();
					}
	            }

	            @Override
	            public void onLoginCanceled() {
	                toastMsg("登录取消");
	            }
	        });
	        rennClient.login(this);
	}
	/**
	 * txtConfPwd and edConfPw bind the same confirmation field, and registAction reads edConfPw.
	 * The "tecent" layout leads to Tencent Weibo, while the "tencent" layout leads to QQ.
	 */
	private void initView() {
		titleTv.setText("会员登录");
		edtPhone = (EditText) findViewById(R.id.edt_member_phone);
		edtPwd = (EditText) findViewById(R.id.edt_memeber_pwd);
		txtConfPwd= (EditText) findViewById(R.id.edt_memebe_conf_pwd);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnForget = (TextView) findViewById(R.id.login_forget);
		sinaLogin = findViewById(R.id.layout_login_sina);
		layout_login_tencent= findViewById(R.id.layout_login_tencent);
		layout_login_renren = findViewById(R.id.layout_login_renren);
		tecentLogin = findViewById(R.id.layout_login_tecent);
		progressBar = findViewById(R.id.ProgessBar_layout);
		register = (TextView) findViewById(R.id.login_sign);
		confPw = (TextView) findViewById(R.id.lable_conf_pwd);
		edConfPw = (EditText) findViewById(R.id.edt_memebe_conf_pwd);
		register.setOnClickListener(this);
		btnForget.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		sinaLogin.setOnClickListener(this);
		tecentLogin.setOnClickListener(this);
		layout_login_tencent.setOnClickListener(this);
		layout_login_renren.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:// 注册或登陆
			// The same button logs in or registers depending on the mode that the sign link last
			// set.
			if (regOrLog == 0) {
				loginAction();
			} else if (regOrLog == 1) {
				registAction();
			}
			break;
		/*
		 * 1.注册并登录 2.返回登录
		 */
		case R.id.login_sign:
			// The sign link is a toggle: in login mode it switches to registration, otherwise it
			// switches back.
			if (regOrLog == 0) {
				Register();
			} else {
				RegisterLogin();
			}
			break;
		case R.id.login_forget:// 忘记密码
			ForgetKey();
			break;
		case R.id.layout_login_sina:// 新浪微博登录
			loginBySinaWeibo();
			break;
		case R.id.layout_login_tencent:// QQ登录
		       // Counted before the login starts; the count only shows up in log output.
		       qqphone=qqphone+1;
			   loginByTencent();
			break;
		case R.id.layout_login_renren://人人网登陆
			qqphone=qqphone+1;
			loginByRenren();
			break;
		case R.id.layout_login_tecent://腾讯微博登录
			loginByTecentWeibo();
			break;
		}
	}

	private void ForgetKey() {
		Log.e("forget", "-------------------login_forget-----------");
		toastMsg("该功能暂时无法使用，敬请期待！");
	}

	/**
	 * Checks the phone before the password and stops at the first blank one. Trimming is only for
	 * the blank check, so " 123 " is sent with its spaces.
	 */
	private void loginAction() {
		String phone = null, pwd = null;
		if (edtPhone.getText() != null) {
			phone = edtPhone.getText().toString();
		}
		if (edtPwd.getText() != null) {
			pwd = edtPwd.getText().toString();
		}
		if (phone == null || phone.trim().equals("")) {
			toastMsg("请输入电话号码");
		} else {
			if (pwd == null || pwd.trim().equals("")) {
				toastMsg("请输入密码！");
			} else {
				progressBar.setVisibility(View.VISIBLE);
				final String finalPhone = phone;
				final String finalPwd = pwd;
				new Thread(new Runnable() {
					public void run() {
						try {
							Member member = MemberDataApi.login(finalPhone, finalPwd);
							// Success needs both a member and its id. The id, phone and short name
							// are stored on the worker thread, before the UI post that finishes
							// the activity.
							if (member != null && member.getId() != null) {
								AppConfig.getInstance(getHelper()).setStore(
										"member_id", member.getId() + "");
								AppConfig.getInstance(getHelper()).setStore(
										"member_phone_num", member.getPhone());
								AppConfig.getInstance(getHelper()).setStore(
										"member_name", member.getShortName());
								AppCache.setLogin(true);
								runOnUiThread(new Runnable() {
									public void run() {
										toastMsg("登录成功");
										progressBar.setVisibility(View.GONE);
										setResult(RESULT_OK);
										finish();
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									public void run() {
										progressBar.setVisibility(View.GONE);
										toastMsg("登录名（密码）不对，请稍后再试！");
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
							loginFailed();
						}
					}
				}).start();
			}
		}
	}
	/*
	 * 腾讯微博登录
	 */
	private void loginByTecentWeibo() {
		// The bar is shown first. When WeiboCommon.tencentLogin yields no member,
		// ComfirmQqWeiboActivity is started with request 272, and onActivityResult calls this
		// method again once a qq_accesstoken has been stored.
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				Member member = WeiboCommon.tencentLogin(LoginActivity.this);
				if (member==null) {
					Intent intent = new Intent(LoginActivity.this, ComfirmQqWeiboActivity.class);
					startActivityForResult(intent, 272);
				}else{
					try {
						// The Tencent Weibo account and short name are sent to the server. On
						// success the id, head picture and name are stored; on failure the
						// activity finishes after the toast.
						member = MemberDataApi.weiboLogin(member.getWeiboAccount(), member.getShortName(), HenanConstant.TENCENT_WEIBO_TYPE);
						if (member != null && member.getId() != null) {
							AppConfig.getInstance(getHelper()).setStore("member_id", member.getId() + "");
							AppConfig.getInstance(getHelper()).setStore("member_head_pic", member.getHeadPic());
							AppConfig.getInstance(getHelper()).setStore("member_name", member.getShortName());
				            AppCache.setLogin(true);
							runOnUiThread(new Runnable() {
								public void run() {
									progressBar.setVisibility(View.GONE);
									toastMsg("登录成功！");
									setResult(RESULT_OK);
									finish();
								}
							});
						}else{
							runOnUiThread(new Runnable() {
								public void run() {
									progressBar.setVisibility(View.GONE);
									toastMsg("登录失败，请稍后再试！");
									finish();
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
						loginFailed();
					}
				}
			}
		}).start();
	}
	/*
	 * 注册
	 */
	private void registAction() {
		// Checks run in a fixed order and only the first failure is toasted: phone blank, phone
		// length, password blank, password shorter than 6, confirmation blank, mismatch.
		String phone = null, pwd = null, confPwd = null;
		if (edtPhone.getText() != null) {
			phone = edtPhone.getText().toString();
		}
		if (edtPwd.getText() != null) {
			pwd = edtPwd.getText().toString();
		}
		if (edConfPw.getText() != null) {
			confPwd = edConfPw.getText().toString();
		}
		if (phone == null || phone.trim().equals("")) {
			toastMsg("请输入电话号码");
		} else {
			// 首先判断手机号码的位数
			if (phone != null && (phone.length() <= 10 || phone.length() >= 13)) {
				toastMsg("请正确输入手机号码");
			} else if (pwd == null || pwd.trim().equals("")) {
				toastMsg("请输入密码！");
			} else {
				// Length counts untrimmed characters, so "abc12 " passes with 6, while all-space
				// input was already stopped by the blank check.
				if (pwd.length() < 6) {
					toastMsg("密码长度少于6，请重新输入！");
				} else {
					if (confPwd == null || confPwd.trim().equals("")) {
						toastMsg("请输入确认密码！");
					} else {
						if (!pwd.equals(confPwd)) {
							toastMsg("确认密码与密码不一致 ，请重新输入！");
						} else {
							progressBar.setVisibility(View.VISIBLE);
							final String finalPhone = phone;
							final String finalPwd = pwd;
							new Thread(new Runnable() {
								public void run() {
									try {
										// The phone number is passed both as the first and as the
										// third argument.
										Map<String, Object> resMap = MemberDataApi
												.regist(finalPhone, finalPwd, finalPhone);
										// An empty map gives the generic failure toast. Otherwise
										// memberId must be a Long, because a different type makes
										// the cast throw into the catch below, which only prints
										// the trace.
										if (!resMap.isEmpty()) {
											final Long memberId = (Long) resMap
													.get("memberId");
											if (memberId != null) {
												runOnUiThread(new Runnable() {
													public void run() {
														toastMsg("注册成功");
														AppConfig
																.getInstance(
																		getHelper())
																.setStore(
																		"member_id",
																		memberId
																				+ "");
														AppCache.setLogin(true);
														progressBar.setVisibility(View.GONE);
														setResult(RESULT_OK);
														finish();
													}
												});
											} else {
												runOnUiThread(new Runnable() {
													public void run() {
														progressBar.setVisibility(View.GONE);
														// With no member id, the server's errorMsg text is
														// shown as it is.
														toastMsg((String) resMap
																.get("errorMsg"));
													}
												});

											}
										} else {
											runOnUiThread(new Runnable() {
												public void run() {
													progressBar.setVisibility(View.GONE);
													toastMsg("注册失败，请稍后再试！");
												}
											});
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();

						}

					}
				}

			}
		}

	}

	// 切换到注册
	public void Register() {
		// Enters registration mode: the confirmation label and field appear, the button and link
		// are relabelled, and regOrLog becomes 1 so the next button press registers.
		register.setVisibility(View.VISIBLE);
		btnLogin.setText("注册并登陆");
		register.setText("直接登陆");
		confPw.setVisibility(View.VISIBLE);
		edConfPw.setVisibility(View.VISIBLE);
		regOrLog = 1;
	}

	// 切换回登陆
	public void RegisterLogin() {
		// Returns to login mode by hiding the confirmation row and setting regOrLog back to 0. It
		// leaves the link's visibility unchanged.
		btnLogin.setText("登陆");
		register.setText("免费注册");
		confPw.setVisibility(View.GONE);
		edConfPw.setVisibility(View.GONE);
		regOrLog = 0;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only request 272, the Tencent Weibo confirmation, is handled. Without a stored
    	// qq_accesstoken the bar is hidden and the method returns before super; with one, the
    	// login is retried.
    	if(requestCode == 272){
    		if(AppConfig.getInstance(getHelper()).getStoreValue("qq_accesstoken") == null){
    			progressBar.setVisibility(View.GONE);
    			return;
    		}
    		loginByTecentWeibo();//这里是点击授权后回调
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Uses the long duration for every message, including the raw Renren response.
	 */
	private void toastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/** A login that threw on a worker thread: the bar goes and the user is told, on the UI thread. */
	private void loginFailed() {
		runOnUiThread(new Runnable() {
			public void run() {
				progressBar.setVisibility(View.GONE);
				toastMsg("登录失败，请稍后再试！");
			}
		});
	}
	
	/**
	 * Receives the Sina login reply: it builds a Member from the JSON with SINA_WEIBO_TYPE, then
	 * logs in on a worker thread. The member field is shared by the callback and that thread.
	 */
	private AsyncWeiboRunner.RequestListener requestListener = new AsyncWeiboRunner.RequestListener() {
		private Member member;

		@Override
		public void onComplete(String response) {
			member = new Member(JSONObject.parseObject(response), HenanConstant.SINA_WEIBO_TYPE);
			if (member == null) {
				toastMsg("新浪一键登录失败，请稍后再试！");
			} else {
				progressBar.setVisibility(View.VISIBLE);
				new Thread() {
					public void run() {
						Log.w("js", JSON.toJSONString(member));
						try {
							// The local member is replaced by the server's answer. Its id, head
							// picture and name are stored, and the activity finishes whether or
							// not the login succeeded.
							member = MemberDataApi.weiboLogin(member.getWeiboAccount(), member.getShortName(), HenanConstant.SINA_WEIBO_TYPE);
							if (member != null && member.getId() != null) {
								AppConfig.getInstance(getHelper()).setStore("member_id", member.getId() + "");
								AppConfig.getInstance(getHelper()).setStore("member_head_pic", member.getHeadPic());
								AppConfig.getInstance(getHelper()).setStore("member_name", member.getShortName());
					            AppCache.setLogin(true);
								runOnUiThread(new Runnable() {
									public void run() {
										progressBar.setVisibility(View.GONE);
										toastMsg("登录成功！");
										setResult(RESULT_OK);
										finish();
									}
								});
							}else{
								runOnUiThread(new Runnable() {
									public void run() {
										progressBar.setVisibility(View.GONE);
										toastMsg("登录失败，请稍后再试！");
										finish();
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
							loginFailed();
						}
					}
				}.start();
			}
		}// onComplete

		// Errors and IO failures from the Sina runner are ignored, so neither a toast nor a bar
		// change follows.
		@Override
		public void onError(WeiboException e) {
		}

		@Override
		public void onIOException(IOException e) {
		}

	};
	/**
	 * Adapts IUiListener for QQ login: a reply is cast to org.json.JSONObject and passed to
	 * doComplete, which does nothing unless overridden, as loginByTencent does. Errors toast the
	 * SDK's message and cancel toasts a notice.
	 */
	public class BaseUIListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			doComplete((org.json.JSONObject)response);
		}

		protected void doComplete(org.json.JSONObject values) {

     }

		@Override
		public void onError(UiError e) {
			Toast.makeText(activity, e.errorMessage, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(activity, "取消操作", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Inner holder for the QQ profile. updateUserInfo fills openid, nickname and figureurl, while
	 * access_token and expires_in are reached only through their accessors.
	 */
	public class TencentQQToken {

		private String access_token;
		private String expires_in;
		private String nickname;
		private String figureurl;
		private String openid;
		
		public TencentQQToken() {
			super();
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getFigureurl() {
			return figureurl;
		}

		public void setFigureurl(String figureurl) {
			this.figureurl = figureurl;
		}

		public String getOpenid() {
			return openid;
		}

		public void setOpenid(String openid) {
			this.openid = openid;
		}

		public String getAccess_token() {
			return access_token;
		}

		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}

		public String getExpires_in() {
			return expires_in;
		}

		public void setExpires_in(String expires_in) {
			this.expires_in = expires_in;
		}

	}
}
