/*
 * Shows a paged list of the user's account records. It loads page 0 on start, reloads page 0 on
 * pull-to-refresh and asks for the next page on pull-up, 20 records per request. pageNum is shared
 * state: the request method sends it, and handleJson01 reads it again to decide whether to end a
 * refresh or a load-more and whether to replace the adapter or append to it.
 */
package com.calbebex.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.Common;
import com.calbebex.exi.adapter.TradeListAdapter;
import com.calbebex.exi.bean.TradeListBean;
import com.calbebex.exi.view.XListView;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;

/**
 * 流水表
 * @ClassName: TradeListActivity
 */
public class TradeListActivity extends BaseActivity implements
		XListView.IXListViewListener,  AdapterView.OnItemClickListener {
	//流水表数据实体类
	TradeListBean tradeListBean;
	//流水表页面适配器
	TradeListAdapter tradeListAdapter;
	//流水表
	XListView listview;
	//页面索引
	private int pageNum = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.trade_list_activity);
		initView();
		//远程数据交互
		requestTradeList();
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_content_tv.setTextColor(Color.WHITE);
		title_right_img.setVisibility(View.GONE);
		title_left_image.setOnClickListener(this);
		title_content_tv.setText("账户记录");
		
		
		listview = (XListView) findViewById(R.id.trade_record_listview);
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		// Both pull directions are enabled. Their callbacks, onRefresh and onLoadMore, are what
		// move pageNum.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		
	}
	

	/**
	 * 请求流水表数据
	 */
	private void requestTradeList() {
		// No task name is set, and handleJson01 parses every reply as a page of records.
		showLoadingDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("userId", ProjectApplication.save.userId);
		requestParamManager.add("type", "all");//类型
		requestParamManager.add("pageNo", String.valueOf(pageNum));//页码
		requestParamManager.add("recordNum", "20");//每页条数
		//回调方法
		new HttpRequest("http://203.0.113.10:8098/weixin/api/trade/tradeList.json", requestParamManager, taskListener)
				.sendGetRequest(this);
	}
	
	/**
	 * json解析，流水表数据一次性加载20条
	 */
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		dismissLoadingDialog();//加载框
		try {
			tradeListBean = (TradeListBean) GsonJsonParser.parseStringToObject(json,
					TradeListBean.class);
			 // Stops whichever gesture started the request, judged by pageNum: 0 means a refresh,
			 // anything above means a load-more.
			 if (pageNum==0) {
				 listview.stopRefresh();//下拉刷新
			 }else {
				 listview.stopLoadMore();//上拉加载
			 }
			 // A reply without stateVO changes nothing beyond stopping the gesture indicator.
			 if (tradeListBean.stateVO!=null) {
				 if (tradeListBean.stateVO.code==Common.SUCCEE) {
					 // Page 0 replaces the list with a new adapter. Later pages append, unless no
					 // adapter exists yet, in which case that page starts the list.
					 if (pageNum==0 || tradeListAdapter==null) {
						 tradeListAdapter=new TradeListAdapter(TradeListActivity.this, tradeListBean.tradeVOList);
						 listview.setAdapter(tradeListAdapter);
					 }else {
						 tradeListAdapter.addList(tradeListBean.tradeVOList);//下一页接在后面
					 }
				 }else {
					 ToastUtils.showToastShort(TradeListActivity.this, tradeListBean.stateVO.msg);
				 }
			}
		} catch (GsonJsonParser.GsonParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {//按钮点击,返回按钮
		case R.id.title_left_but1:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {//下拉刷新
		// Resetting to 0 makes the reply replace the adapter instead of appending.
		pageNum=0;
		requestTradeList();
	}

	@Override
	public void onLoadMore() {//上拉加载
		// pageNum advances before sending, so the reply is treated as a later page and appended.
		// Example: after the first load, pull-up sends pageNo 1.
		pageNum++;
		requestTradeList();
	}
	
	/**
	 * ListView点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
 
}
