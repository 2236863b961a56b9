/*
 * Shows a follow-guide card: a vertical list of recommended accounts with a title, a "more" link,
 * a refresh action and a follow-all button. render() binds a RecommendAccountEntity to the list
 * adapter and sets the follow-all button state. onClick() sends the three buttons either to link
 * handling or to presenter calls, and onItemClicked() handles taps on single accounts coming back
 * from the adapter. Each click also sends a PV report.
 */
package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.BaseRecycleAdapter;
import com.calbedor.plugin.attention.adapter.itemadapter.RecommendGuidefollowCardAdapter;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.RecommendAccountEntity;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.view.AttentionButton;

public class RecommendGuidefollowViewHolder extends BaseFeedViewHolder implements  BaseRecycleAdapter.OnItemClickListener{

    private TextView  moreBtn;
    private TextView  refreshBtn;
    private TextView  attention;
    public TextView  content;

    /**
     * Vertical list with nested scrolling off, so it lays out inside the feed item and does not
     * scroll on its own.
     */
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    private RecommendGuidefollowCardAdapter   adapter;


    public RecommendGuidefollowViewHolder(Context context, View itemView, FeedsContract.Presenter presenter) {
        super(context,itemView,presenter);

        moreBtn= itemView.findViewById(R.id.recommend_card_more_btn);
        refreshBtn= itemView.findViewById(R.id.recommend_bottom_text);
        attention= itemView.findViewById(R.id.feeds_item_account_attention);
        content = itemView.findViewById(R.id.recommend_card_text);
        recyclerView = itemView.findViewById(R.id.recommend_card_recycler);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        // The second argument is passed as false. Its meaning is defined inside
        // RecommendGuidefollowCardAdapter.
        adapter = new RecommendGuidefollowCardAdapter(context, false);
        recyclerView.setAdapter(adapter);

        moreBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);

        // Row taps from the adapter come back to onItemClicked() below, so this holder resolves
        // the account and opens it.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void render(BaseEntity entity, int position, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener itemClickListener, ActionListener actionListener) {
        this.position=position;
        // The entity is stored before the type check. onClick() can therefore see a
        // non-RecommendAccountEntity here, although the follow-all listener is only attached on
        // the matching branch.
        this.entity=entity;

        if (entity instanceof RecommendAccountEntity) {
            RecommendAccountEntity recommendEntity = (RecommendAccountEntity) entity;

            content.setText(recommendEntity.getTitle());

            adapter.setData(recommendEntity.getList(), attentionLinstener, itemClickListener, position);

            // Re-run on every bind, because a recycled holder must reflect the new entity's
            // isFollow state.
            setAccountAttentionBtn(attention,recommendEntity);
        }

    }

    @Override
    public void setBackgroundSelector() {

    }

    @Override
    public void setReadState(boolean isRead) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.recommend_card_more_btn:
                // The PV report below is sent even when no entity is bound and navigation is
                // skipped.
                if(context!=null&&entity!=null) {
                    SchemaUtil.handleSchemaInvoke(context,entity.morescheme);
                }
                PVUtil. article_follow_count_tj_more_click();
                break;
            case R.id.recommend_bottom_text:
                if(presenter!=null){
                    // The presenter fetches a new set of recommended accounts. This holder does
                    // not change its own list here.
                    presenter.refreshRecommendAccount();
                }
                PVUtil. article_follow_count_tj_h_click();
                break;

            case R.id.feeds_item_account_attention:
                if (presenter != null &&entity!=null) {
                    // The button is disabled once isFollow is true, so clicks only arrive while it
                    // is false and follow is normally true. The flag is sent to the presenter
                    // together with the whole card entity.
                    boolean follow = !((RecommendAccountEntity)entity).isFollow;
                    presenter.onceAttentionUsers(follow, (RecommendAccountEntity)entity);
                }
                PVUtil.article_follow_page_list_group_click();
                break;
        }
    }

    /**
     * Registers this holder as the click listener on every bind. The button is disabled after
     * following and its label switches between the followed text and the one-click-follow text.
     */
    void setAccountAttentionBtn(TextView accountAttendBtn, RecommendAccountEntity contentExt) {
        accountAttendBtn.setOnClickListener(this);
        accountAttendBtn.setEnabled(!contentExt.isFollow);
        accountAttendBtn.setText((contentExt.isFollow) ? "已关注" : "一键关注");
    }

    @Override
    public void onItemClicked(View v, int position) {
        // Looks up the tapped account by its adapter position. A null entry does nothing.
        if(adapter!=null){
            AccountEntity  accountEntity= adapter.getItemEntity(position);
            if(accountEntity!=null){
                SchemaUtil.handleSchemaInvoke(context,accountEntity.getScheme());
                int sourceid=accountEntity.getConcerntype();
                int id=0;
                // An objextid of 0 means fall back to objid. For example, objextid 0 with objid 57
                // reports 57, while objextid 9 reports 9 whatever objid is.
                if(accountEntity.getObjextid()==0){
                    id=accountEntity.getObjid();
                }else{
                    id=accountEntity.getObjextid();
                }
                // The account's stored position is reported 1-based, and the follow flag is sent
                // as 0 when followed and 1 otherwise.
                PVUtil.  article_follow_list_v_click(id,accountEntity.getPosition()+1,sourceid,accountEntity.isFollowed()?0:1,21);
            }
        }
    }
}
