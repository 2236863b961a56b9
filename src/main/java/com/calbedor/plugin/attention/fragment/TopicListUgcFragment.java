/*
 * Topic list fragment whose view creation goes through the AHUIInjector aspect. A static block
 * builds the join point's static part once, when the class loads. onCreateView builds a join point
 * and a closure over its arguments, then returns whatever the aspect's aroundAllFragmentCreateView
 * returns. The closure reaches onCreateViewAround, which inflates fragment_topic_list. Skin
 * changes need no handling here.
 */
package com.calbedor.plugin.attention.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.attention.R;
import com.calbedor.uianalysis.AHUIInjector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**话题列表Fragment**/
public class TopicListUgcFragment extends BaseFragment {
    /**
     * Shared by every instance and set only by initJoinPoints. If it were null, makeJP would get
     * no static part.
     */
    private static JoinPoint.StaticPart createViewStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TopicListUgcFragment.java", TopicListUgcFragment.class);
        // These signature strings describe onCreateView's name, declaring class, parameter types,
        // parameter names and return type. They must be kept in step if the method's signature
        // changes.
        createViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.plugin.attention.fragment.TopicListUgcFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 20);
    }

    /**
     * The real view creation, reached only through TopicListUgcFragmentOnCreateViewClosure; it
     * inflates without attaching to the container.
     */
    static final View onCreateViewAround(TopicListUgcFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        return inflater.inflate(R.layout.fragment_topic_list, container, false);
    }

    @Override
    public void onSkinChangedFragment() {
    
    }
    
    // 通过AHUIInjector切面包装视图的创建
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The state order must match the slots read by
        // TopicListUgcFragmentOnCreateViewClosure.run, or its casts fail.
        JoinPoint point = Factory.makeJP(createViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        // aspectOf returns the aspect's single instance.
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] state = {this, inflater, container, savedInstanceState, point};
        return injector.aroundAllFragmentCreateView(new TopicListUgcFragmentOnCreateViewClosure(state)
                .linkClosureAndJoinPoint(69648));
    }
}
