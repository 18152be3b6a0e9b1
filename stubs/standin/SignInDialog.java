/*
 * Stand-in helper shared by the sign-in stand-ins (QQ, Renren, Sina Weibo, Tencent Weibo), which
 * can't reach their services here: their sign-in page. The user types a name; 登录 signs in with
 * it, 取消, Back or an empty name cancels. No real account is involved. Tokens carry the name, so
 * each service can answer a profile from the token alone.
 */
package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;

public final class SignInDialog {

	public interface Listener {
		void onSignIn(String name);

		void onCancel();
	}

	private SignInDialog() {
	}

	public static void show(Activity activity, String service, final Listener listener) {
		final EditText name = new EditText(activity);
		name.setHint("昵称");
		new AlertDialog.Builder(activity).setTitle(service + "登录").setView(name)
				.setPositiveButton("登录", (dialog, which) -> {
					String typed = name.getText().toString().trim();
					if (typed.length() == 0) {
						listener.onCancel();
					} else {
						listener.onSignIn(typed);
					}
				})
				.setNegativeButton("取消", (dialog, which) -> listener.onCancel())
				.setOnCancelListener(dialog -> listener.onCancel()).show();
	}

	/** A token for the name at the service: the service tag and the name's UTF-8 bytes in hex. */
	public static String token(String service, String name) {
		StringBuilder sb = new StringBuilder(service).append('.');
		for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/** The name a token of the service was made for, or null when it is not one. */
	public static String name(String service, String token) {
		if (token == null || !token.startsWith(service + ".") || (token.length() - service.length() - 1) % 2 != 0) {
			return null;
		}
		String hex = token.substring(service.length() + 1);
		byte[] bytes = new byte[hex.length() / 2];
		try {
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return bytes.length == 0 ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	/** A stable user id for the name. */
	public static long uid(String name) {
		return name.hashCode() & 0x7fffffffL;
	}
}
