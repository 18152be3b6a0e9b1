/*
 * Wraps a scrollable child between a header and a footer that sit outside the negative padding,
 * and turns vertical drags at the child's ends into scrolling this layout to reveal them.
 * onInterceptTouchEvent watches moves until they pass the touch slop in an allowed direction while
 * the subclass reports the child at that end, and then takes over the touch. onTouchEvent scrolls
 * by half the finger distance and switches the label once the scroll passes headerHeight.
 * Releasing past that point holds the bar open in REFRESHING and calls onRefresh; touches are
 * ignored until onRefreshComplete scrolls back. Subclasses supply the child and the two edge
 * tests.
 */
package cn.com.zalvidor.android.hntour.custom_list_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;

/**
 * 下拉刷新、上拉加载：在顶部下拉或在底部上拉超过提示栏高度后松开，回调 onRefresh，
 * 加载完成后调用 onRefreshComplete。mode 属性：pullDownFromTop、pullUpFromBottom、both（默认）
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * These are bit flags. mode is tested with &, so the attribute value 3 (the default) enables
	 * both directions.
	 */
	private static final int MODE_PULL_DOWN = 0x1, MODE_PULL_UP = 0x2;
	/**
	 * PULL_TO_REFRESH applies below the threshold, RELEASE_TO_REFRESH past it, and REFRESHING
	 * until onRefreshComplete.
	 */
	private static final int PULL_TO_REFRESH = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2;
	protected T refreshableView;
	private View header, footer;
	private int headerHeight;
	private int mode;
	/** 当前拉动的方向 */
	private int currentMode;
	private int state = PULL_TO_REFRESH;
	private boolean isBeingDragged;
	private float initialY, lastY;
	private final int touchSlop;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		mode = a.getInteger(R.styleable.PullToRefresh_mode, MODE_PULL_DOWN | MODE_PULL_UP);
		refreshableView = createRefreshableView(context, attrs);
		if (a.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
			refreshableView.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_adapterViewBackground));
		}
		header = loadingLayout(a, R.drawable.pulltorefresh_down_arrow);
		footer = loadingLayout(a, R.drawable.pulltorefresh_up_arrow);
		a.recycle();
		// The header is measured unconstrained so its natural height is known before layout. The
		// footer reuses that height, since both inflate the same layout.
		header.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		headerHeight = header.getMeasuredHeight();
		addView(header, LayoutParams.FILL_PARENT, headerHeight);
		// Height 0 with weight 1 gives the child all the space between the two bars.
		addView(refreshableView, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		addView(footer, LayoutParams.FILL_PARENT, headerHeight);
		// 提示栏藏在上下边界之外，拉动时滚动出来
		setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -headerHeight);
	}

	private View loadingLayout(TypedArray a, int arrow) {
		// attachToRoot is false because the constructor adds the views itself, in header, child,
		// footer order.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header, this, false);
		((ImageView) view.findViewById(R.id.pull_to_refresh_image)).setImageResource(arrow);
		if (a.hasValue(R.styleable.PullToRefresh_headerBackground)) {
			view.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_headerBackground));
		}
		if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
			((TextView) view.findViewById(R.id.pull_to_refresh_text)).setTextColor(a
					.getColorStateList(R.styleable.PullToRefresh_headerTextColor));
		}
		return view;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * 刷新结束，收起提示栏
	 */
	public void onRefreshComplete() {
		setState(PULL_TO_REFRESH);
		scrollTo(0, 0);
	}

	private void setState(int state) {
		this.state = state;
		// Only the bar for the current direction is updated; the other keeps whatever text it last
		// had.
		View view = currentMode == MODE_PULL_UP ? footer : header;
		int text = state == REFRESHING ? R.string.pull_to_refresh_refreshing_label
				: state == PULL_TO_REFRESH ? R.string.pull_to_refresh_pull_label
						: currentMode == MODE_PULL_UP ? R.string.pull_to_refresh_release_label_up
								: R.string.pull_to_refresh_release_label_dow;
		((TextView) view.findViewById(R.id.pull_to_refresh_text)).setText(text);
		view.findViewById(R.id.pull_to_refresh_image).setVisibility(state == REFRESHING ? GONE : VISIBLE);
		view.findViewById(R.id.pull_to_refresh_progress).setVisibility(state == REFRESHING ? VISIBLE : GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, nothing is intercepted, so the child keeps scrolling normally.
		if (state == REFRESHING) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			initialY = lastY = event.getY();
			isBeingDragged = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !isBeingDragged) {
			// lastY is not updated during undecided moves, so dy grows from the DOWN point. With a
			// slop of 16, a move to 10 px does nothing and a later move to 20 px decides.
			float dy = event.getY() - lastY;
			if (Math.abs(dy) > touchSlop) {
				if (dy > 0 && (mode & MODE_PULL_DOWN) != 0 && isReadyForPullDown()) {
					currentMode = MODE_PULL_DOWN;
					isBeingDragged = true;
				} else if (dy < 0 && (mode & MODE_PULL_UP) != 0 && isReadyForPullUp()) {
					currentMode = MODE_PULL_UP;
					isBeingDragged = true;
				}
				if (isBeingDragged) {
					// The origin is reset to where the drag was recognized, so the bar starts from
					// zero instead of jumping by the slop.
					initialY = lastY = event.getY();
					setState(PULL_TO_REFRESH);
				}
			}
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isBeingDragged) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			lastY = event.getY();
			// The scroll is half the finger distance, clamped to the direction. Pulling down 300
			// px gives -150, and moving back above the start gives 0 rather than revealing the
			// footer.
			int scroll = currentMode == MODE_PULL_UP ? Math.round(Math.max(initialY - lastY, 0) / 2) : Math
					.round(Math.min(initialY - lastY, 0) / 2);
			scrollTo(0, scroll);
			// With headerHeight 60, a scroll of -150 shows the release label.
			setState(Math.abs(scroll) > headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			isBeingDragged = false;
			// Without a listener, a release past the threshold still just snaps back.
			if (state == RELEASE_TO_REFRESH && onRefreshListener != null) {
				setState(REFRESHING);
				// Scrolling by exactly headerHeight leaves the whole bar visible while refreshing.
				scrollTo(0, currentMode == MODE_PULL_UP ? headerHeight : -headerHeight);
				onRefreshListener.onRefresh();
			} else {
				scrollTo(0, 0);
			}
		}
		// Returning true keeps the rest of the gesture coming to this view while it is dragged.
		return true;
	}
}
