/*
 * Shows a recommended-topics card: a tab strip bound to a non-swipeable ViewPager of topic pages,
 * plus a "go to topics" button. The constructor builds the pager, the tab navigator and their
 * binding once. render() then pushes the entity's tabs and pages into them and sends the first PV
 * reports. The reported-already flag lives on RecommendTopicEntity, so rebinding the same entity
 * does not report again. TabAdapter turns tab titles into clickable title views that move the
 * pager.
 */
package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.itemadapter.RCTopicCardAdapter;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.RecommendTopicEntity;
import com.calbedor.plugin.attention.entity.TopicEntity;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.WrapperViewPager;
import com.calbedor.plugin.attention.view.tablayout.MagicIndicator;
import com.calbedor.plugin.attention.view.tablayout.ScaleTransitionPagerTitleView;
import com.calbedor.plugin.attention.view.tablayout.ViewPagerHelper;
import com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator.CommonNavigator;
import com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendTopicViewHolder extends BaseFeedViewHolder {

    /**
     * Field initializers run after super() returns, so these colour lookups rely on the base class
     * having set context by then.
     */
    private int   tabNormalColor=ContextCompat.getColor(context, R.color.color_666d7f);
    private int   tabSelectedColor=ContextCompat.getColor(context, R.color.color_111e36);
    private WrapperViewPager viewPager;
    private RCTopicCardAdapter adapter;
    private MagicIndicator pagerTabBar;
    private CommonNavigator commonNavigator;
    private TabAdapter tabAdapter;

    private TextView goTopicBtn;
    private RecommendTopicEntity recommendTopicEntity;
    public RecommendTopicViewHolder(Context context, View itemView, FeedsContract.Presenter presenter) {
        super(context, itemView, presenter);

        viewPager =itemView.findViewById(R.id.recommend_topic_viewPager);
        adapter=new RCTopicCardAdapter(context);
        viewPager.setAdapter(adapter);
        // Touch is disabled on both the pager and the tab bar. Pages only change when a tab title
        // is clicked through TabAdapter.
        viewPager.setDisableTouch(true);

        pagerTabBar=itemView.findViewById(R.id.recommend_topic_tab);
        pagerTabBar.setDisableTouch(true);
        commonNavigator = new CommonNavigator(context);
        tabAdapter = new TabAdapter(viewPager,tabNormalColor,tabSelectedColor);

        commonNavigator.setAdapter(tabAdapter);
        pagerTabBar.setNavigator(commonNavigator);
        // Links the indicator to the pager so the highlighted tab follows the current page.
        ViewPagerHelper.bind(pagerTabBar, viewPager);

        goTopicBtn=itemView.findViewById(R.id.recommend_topic_card_text);
        goTopicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored until render() has bound a RecommendTopicEntity.
                if(recommendTopicEntity!=null) {
                    SchemaUtil.handleSchemaInvoke(context,recommendTopicEntity.morescheme);
                    PVUtil.flow_topics_enter_click();
                }
            }
        });


        // Every callback is empty. Selecting a page therefore sends no PV report; only render()
        // does.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Reports the topics of one page only when setReportIndex(position) returns true for it. Each
     * topic becomes a JSON object carrying the 1-based page as typeid and its 1-based place in the
     * list. For example, page 0 holding three topics gives typeid 1 with positions 1, 2 and 3. It
     * must only be called after recommendTopicEntity has been assigned.
     */
    private  void  pvShow(int position){
        if(recommendTopicEntity.setReportIndex(position)) {
            List<TopicEntity> list = recommendTopicEntity.getList(position);
            if (list != null) {
                JSONArray jsonArray = new JSONArray();
                int posi = 0;
                for (TopicEntity entity : list) {
                    JSONObject jsonObject2 = getJsonData(entity, position+1,  posi+1);
                    jsonArray.put(jsonObject2);
                    posi++;
                }
                PVUtil.flow_topics_child_show(jsonArray.toString());
            }
        }
    }

    public   JSONObject getJsonData(TopicEntity info, int parentPosition, int position) {
        JSONObject jsonObject = new JSONObject();
        // A failed put is ignored, and the object is returned with whatever keys were already
        // added.
        try {
            jsonObject.put("position",position);
            jsonObject.put("typeid", parentPosition);
            jsonObject.put("objectid",  info.getId());
        } catch (Exception e) {
        }
        return jsonObject;
    }

    @Override
    public void render(BaseEntity entity, final int position, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener itemClickListener, ActionListener actionListener) {
        this.position=position;
        if(entity instanceof RecommendTopicEntity){
            recommendTopicEntity=(RecommendTopicEntity) entity;

                // An empty or null moretitle hides the button, so no empty button is shown.
                if (TextUtils.isEmpty(recommendTopicEntity.moretitle)) {
                    goTopicBtn.setVisibility(View.GONE);
                } else {
                    goTopicBtn.setText(recommendTopicEntity.moretitle);
                    goTopicBtn.setVisibility(View.VISIBLE);
                }


            // The tabs must be set before notifyDataSetChanged(), because the navigator re-reads
            // getCount() and getTitleView() from TabAdapter.
            tabAdapter.setTabs(recommendTopicEntity.getTabs());
            commonNavigator.notifyDataSetChanged();
            adapter.setRecommendTopicEntity(recommendTopicEntity);
            adapter.notifyDataSetChanged();

            // Runs once per entity object. It reports the current page as 1-based, for example 1
            // for page 0, then that page's topics, then marks the entity reported.
            if(!recommendTopicEntity.isReportPV()){
                int  index=viewPager.getCurrentItem();

                PVUtil.flow_topics_parent_click(index+1);
                pvShow(index);
                recommendTopicEntity.setReportPV(true);
            }

        }
    }

    @Override
    public void setBackgroundSelector() {

    }

    @Override
    public void setReadState(boolean isRead) {

    }

    /**
     * Intentionally empty: the only button has its own listener set in the constructor.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Static, so it holds only the pager and the two colours and keeps no reference to the holder.
     */
    private static class TabAdapter extends CommonNavigatorAdapter{

        private List<String> tabs;
        private ViewPager viewPager;
        private int tabNormalColor;
        private int tabSelectedColor;

        public TabAdapter(ViewPager viewPager,int tabNormalColor,int tabSelectedColor){
            this.viewPager=viewPager;
            this.tabNormalColor=tabNormalColor;
            this.tabSelectedColor=tabSelectedColor;
        }

        public void setTabs(List<String> tabs) {
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            // Null tabs count as zero, so the navigator draws nothing before setTabs() is called.
            return tabs==null?0: tabs.size();
        }


        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // Each title gets size 16 text and scales between the normal and selected colours.
            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setText(tabs.get(index));
            simplePagerTitleView.setTextSize(16);
            simplePagerTitleView.setNormalColor(tabNormalColor);
            simplePagerTitleView.setSelectedColor(tabSelectedColor);
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewPager!=null){
                        // Tapping a title is the only way to change pages, since touch on the
                        // pager itself is disabled.
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Returns no indicator, so only the title colour and scale show the selected tab.
            return  null;
        }
    }

}
