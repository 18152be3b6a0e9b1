/*
 * Shows the bottom button bar. Once the host activity exists, it hooks two of the activity's
 * layouts to buttons that swap the content area. One opens ContentFragment and the other opens
 * SecondContentFragment, each built with argument 1, through AppMothod.changeFragment.
 */
package cn.com.zalvidor.android.hntour.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppMothod;

public class BottomBtFragment extends Fragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment manager adds the returned view to the container, so it is not attached here.
		return inflater.inflate(R.layout.buttom_button, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The lookup goes through the activity, so these ids must be in its view tree by now. If
		// one is missing, findViewById returns null and setOnClickListener throws.
		getActivity().findViewById(R.id.firstLayout_id).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes this fragment and a new ContentFragment so the helper can switch the
				// content in R.id.layout_content.
				AppMothod.changeFragment(R.id.layout_content, BottomBtFragment.this, ContentFragment.newInstance(1));
			}
		});
		getActivity().findViewById(R.id.lineLayout_id).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the clicked view's numeric id before switching to SecondContentFragment.
				Toast.makeText(getActivity(), "toast"+v.getId(),Toast.LENGTH_LONG).show();
				AppMothod.changeFragment(R.id.layout_content, BottomBtFragment.this, SecondContentFragment.newInstance(1));
			}
		});
	}

}
