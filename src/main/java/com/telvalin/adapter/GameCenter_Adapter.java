/*
 * Builds the game center's category list: eight fixed rows, each showing a category title and
 * icon, up to four of its games and a "more" link. The JSON object given to the constructor maps
 * each category title to an array of games. On every bind, getView parses the row's array into
 * that category's list field, records the title and the first game's type id, then fills the four
 * game slots. The click listeners keep only the row position and read those shared fields when
 * tapped, so they see whatever getView last stored for that category. A game tap opens
 * GameDetialActivity with the game's id; the more link opens GameListActivity for the category or
 * shows an error dialog.
 */
package com.telvalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.telvalin.R;
import com.telvalin.activity.GameDetialActivity;
import com.telvalin.activity.GameListActivity;
import com.telvalin.entity.Game;
import com.telvalin.tools.Tools;
import com.telvalin.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//游戏中心分类适配器
public class GameCenter_Adapter extends BaseAdapter {
	
	/**
	 * Eight categories feed this adapter. The fields actionGames through cardGames hold the parsed
	 * games of rows 0 to 7. The name and gametype lists are indexed by row position so the "more"
	 * listener can look them up.
	 */
	private LayoutInflater mInflater;
	/**
	 * Maps each category title used in getView to a JSON array of games; it is kept as given and
	 * read again on every bind.
	 */
	private JSONObject categories;
	/**
	 * Scratch slot for the array being parsed in the current bind; each row's bind overwrites it.
	 */
	private JSONArray jsonArray;
	List<Game> actionGames = new ArrayList<Game>();
	List<Game> casualGames = new ArrayList<Game>();
	List<Game> shootingGames = new ArrayList<Game>();
	List<Game> strategyGames = new ArrayList<Game>();
	List<Game> adventureGames = new ArrayList<Game>();
	List<Game> rolePlayGames = new ArrayList<Game>();
	List<Game> turnBasedGames = new ArrayList<Game>();
	List<Game> cardGames = new ArrayList<Game>();
	/**
	 * Both lists are fixed-size lists backed by arrays of eight nulls, so set works at any index
	 * from 0 to 7 while add or remove would throw. An entry stays null until its row has been
	 * bound once.
	 */
	List<String> name = Arrays.asList(new String[8]);
	List<String> gametype = Arrays.asList(new String[8]);
	private Context mcontext;
	
	/**
	 * The object is only stored by reference here; parsing happens per row in getView.
	 */
	public GameCenter_Adapter(Context mcontext,JSONObject object){
		this.mcontext = mcontext;
		mInflater = LayoutInflater.from(mcontext);
		this.categories = object;
	}

	@Override
	public int getCount() {
		
		// The row count is fixed at eight, one per case of the switches in getView and the
		// listeners, whatever the JSON holds.
		return 8;
	}

	/**
	 * Rows carry no item object or id; all row data lives in the per-category fields.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Standard view recycling: a new row inflates item_act and caches its child views in a
		// ViewHolder on the tag, and a recycled row reuses that holder. Because of this,
		// everything below must be reset on each bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_act, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// In the first pass, position picks a category title that serves as both the JSON key and
		// the row label. Example: position 2 reads the "射击游戏" array, parses it into shootingGames,
		// shows that title with the sj1 icon and stores the title at name index 2.
		switch (position) {
		case 0:
			jsonArray = categories.getJSONArray("动作游戏");
			// Converting the JSONArray back to text and parsing it with Game.class yields a typed
			// list of Game; the list field is replaced on every bind.
			actionGames = JSONObject.parseArray(jsonArray.toJSONString(), Game.class);
			holder.game_type.setText("动作游戏");
			holder.game_icon.setImageResource(R.drawable.js1);
			name.set(0, "动作游戏");
			// The first game's type id stands for the whole category and is what the more link
			// sends. An empty category stores a single space instead.
			if (actionGames != null && actionGames.size() > 0) {
				gametype.set(0, actionGames.get(0).getGametypeid());
			}else {
				gametype.set(0, " ");
			}
			break;
		case 1:
			jsonArray = categories.getJSONArray("休闲娱乐");
			casualGames = JSONObject.parseArray(jsonArray.toJSONString(), Game.class);
			holder.game_type.setText("休闲娱乐");
			holder.game_icon.setImageResource(R.drawable.dz1);
			name.set(1, "休闲娱乐");
			if (casualGames != null && casualGames.size() > 0) {
				gametype.set(1, casualGames.get(0).getGametypeid());
			}else {
				gametype.set(1, " ");
			}
			break;
		case 2:
			jsonArray = categories.getJSONArray("射击游戏");
			shootingGames = JSONObject.parseArray(jsonArray.toJSONString(), Game.class);
			holder.game_type.setText("射击游戏");
			holder.game_icon.setImageResource(R.drawable.sj1);
			name.set(2, "射击游戏");
			if (shootingGames != null && shootingGames.size() > 0) {
				gametype.set(2, shootingGames.get(0).getGametypeid());
			}else {
				gametype.set(2, " ");
			}
			break;
		case 3:
			jsonArray = categories.getJSONArray("策略游戏");
			strategyGames = JSONObject.parseArray(jsonArray.toJSONString(), Game.class);
			holder.game_type.setText("策略游戏");
			holder.game_icon.setImageResource(R.drawable.cl1);
			name.set(3, "策略游戏");
			if (strategyGames != null && strategyGames.size() > 0) {
				gametype.set(3, strategyGames.get(0).getGametypeid());
			}else {
				gametype.set(3, " ");
			}
			break;
		case 4:
			jsonArray = categories.getJSONArray("冒险游戏");
			adventureGames = JSONObject.parseArray(jsonArray.toJSONString(), Game.class);
			holder.game_type.setText("冒险游戏");
			holder.game_icon.setImageResource(R.drawable.mx1);
			name.set(4, "冒险游戏");
			if (adventureGames != null && adventureGames.size() > 0) {
				gametype.set(4, adventureGames.get(0).getGametypeid());
			}else {
				gametype.set(4, " ");
			}
			break;
		case 5:
			jsonArray = categories.getJSONArray("角色扮演");
			rolePlayGames = JSONObject.parseArray(jsonArray.toJSONString(), Game.class);
			holder.game_type.setText("角色扮演");
			holder.game_icon.setImageResource(R.drawable.jus1);
			name.set(5, "角色扮演");
			if (rolePlayGames != null && rolePlayGames.size() > 0) {
				gametype.set(5, rolePlayGames.get(0).getGametypeid());
			}else {
				gametype.set(5, " ");
			}
			break;
		case 6:
			jsonArray = categories.getJSONArray("回合游戏");
			turnBasedGames = JSONObject.parseArray(jsonArray.toJSONString(), Game.class);
			holder.game_type.setText("回合游戏");
			holder.game_icon.setImageResource(R.drawable.hh1);
			name.set(6, "回合游戏");
			if (turnBasedGames != null && turnBasedGames.size() > 0) {
				gametype.set(6, turnBasedGames.get(0).getGametypeid());
			}else {
				gametype.set(6, " ");
			}
			break;
		case 7:
			jsonArray = categories.getJSONArray("卡牌游戏");
			cardGames = JSONObject.parseArray(jsonArray.toJSONString(), Game.class);
			holder.game_type.setText("卡牌游戏");
			holder.game_icon.setImageResource(R.drawable.qp1);
			name.set(7, "卡牌游戏");
			if (cardGames != null && cardGames.size() > 0) {
				gametype.set(7, cardGames.get(0).getGametypeid());
			}else {
				gametype.set(7, " ");
			}
			break;

		default:
			break;
		}
		
		// The second pass fills up to four slots, and slot i shows game i of the row's category. A
		// category must hold at most four games, the length of the holder arrays. All slots are
		// hidden first, so a recycled row shows no games of the category it held before.
		for (LinearLayout ll_game : holder.ll_games) {
			ll_game.setVisibility(View.INVISIBLE);
		}
		switch (position) {
		case 0:
			for (int i=0;i<actionGames.size();i++) {
				holder.game_names[i].setText(actionGames.get(i).getName());
				// Tools.dieplay receives the context, the slot's image view, the game's icon value
				// and 40, 40. Slot i becomes visible only after its name and picture are set.
				Tools.dieplay(mcontext, holder.game_pics[i], actionGames.get(i).getIcon_png(), 40, 40);
				holder.ll_games[i].setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			for(int i=0;i<casualGames.size();i++){
				holder.game_names[i].setText(casualGames.get(i).getName());
				Tools.dieplay(mcontext, holder.game_pics[i], casualGames.get(i).getIcon_png(), 40, 40);
				holder.ll_games[i].setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			for(int i=0;i<shootingGames.size();i++){
				holder.game_names[i].setText(shootingGames.get(i).getName());
				Tools.dieplay(mcontext, holder.game_pics[i], shootingGames.get(i).getIcon_png(), 40, 40);
				holder.ll_games[i].setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			for(int i=0;i<strategyGames.size();i++){
				holder.game_names[i].setText(strategyGames.get(i).getName());
				Tools.dieplay(mcontext, holder.game_pics[i], strategyGames.get(i).getIcon_png(), 40, 40);
				holder.ll_games[i].setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			for (int i=0;i<adventureGames.size();i++) {
				holder.game_names[i].setText(adventureGames.get(i).getName());
				Tools.dieplay(mcontext, holder.game_pics[i], adventureGames.get(i).getIcon_png(), 40, 40);
				holder.ll_games[i].setVisibility(View.VISIBLE);
			}
			break;
		case 5:
			for(int i=0;i<rolePlayGames.size();i++){
				holder.game_names[i].setText(rolePlayGames.get(i).getName());
				Tools.dieplay(mcontext, holder.game_pics[i], rolePlayGames.get(i).getIcon_png(), 40, 40);
				holder.ll_games[i].setVisibility(View.VISIBLE);
			}
			break;
		case 6:
			for(int i=0;i<turnBasedGames.size();i++){
				holder.game_names[i].setText(turnBasedGames.get(i).getName());
				Tools.dieplay(mcontext, holder.game_pics[i], turnBasedGames.get(i).getIcon_png(), 40, 40);
				holder.ll_games[i].setVisibility(View.VISIBLE);
			}
			break;
		case 7:
			for(int i=0;i<cardGames.size();i++){
				holder.game_names[i].setText(cardGames.get(i).getName());
				Tools.dieplay(mcontext, holder.game_pics[i], cardGames.get(i).getIcon_png(), 40, 40);
				holder.ll_games[i].setVisibility(View.VISIBLE);
			}
			break;		

		default:
			break;
		}
		// Listeners are created fresh on each bind with the current position, which replaces any
		// listener left from a recycled row. ll_game1 to ll_game4 are the same views as ll_games
		// entries 0 to 3, so the Nth listener opens game N-1 of the list filled above.
		holder.ll_game1.setOnClickListener(new OnFirstGameListener(position));
		holder.ll_game2.setOnClickListener(new OnSecondGameListener(position));
		holder.ll_game3.setOnClickListener(new OnThirdGameListener(position));
		holder.ll_game4.setOnClickListener(new OnFourthGameListener(position));
		holder.game_more.setOnClickListener(new OnMoreListener(position));
		return convertView;
	}
	/**
	 * Opens the detail screen of the row's first game. The game is looked up at tap time from the
	 * list getView last stored for that category, not when the listener is created.
	 */
	private class OnFirstGameListener implements
	android.view.View.OnClickListener{
		private Game game;
		private int position;
		public OnFirstGameListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			switch (position) {
			case 0:
				game = actionGames.get(0);
				break;
			case 1:
				game = casualGames.get(0);
				break;
			case 2:
				game = shootingGames.get(0);
				break;
			case 3:
				game = strategyGames.get(0);
				break;
			case 4:
				game = adventureGames.get(0);
				break;
			case 5:
				game = rolePlayGames.get(0);
				break;
			case 6:
				game = turnBasedGames.get(0);
				break;
			case 7:
				game = cardGames.get(0);
				break;

			default:
				break;
			}
			// The detail activity is started from the adapter's context, with the game's id under
			// the extra key "gameid".
			Intent intent = new Intent(mcontext,GameDetialActivity.class);
			intent.putExtra("gameid", game.getId());
			mcontext.startActivity(intent);
		}
	}
	/**
	 * Works like the first-game listener but takes index 1, the game shown in the second slot.
	 */
	private class OnSecondGameListener implements
	android.view.View.OnClickListener{
		private Game game;
		private int position;
		public OnSecondGameListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			switch (position) {
			case 0:
				game = actionGames.get(1);
				break;
			case 1:
				game = casualGames.get(1);
				break;
			case 2:
				game = shootingGames.get(1);
				break;
			case 3:
				game = strategyGames.get(1);
				break;
			case 4:
				game = adventureGames.get(1);
				break;
			case 5:
				game = rolePlayGames.get(1);
				break;
			case 6:
				game = turnBasedGames.get(1);
				break;
			case 7:
				game = cardGames.get(1);
				break;

			default:
				break;
			}
			Intent intent = new Intent(mcontext,GameDetialActivity.class);
			intent.putExtra("gameid", game.getId());
			mcontext.startActivity(intent);
		}
	}
	/**
	 * Works like the first-game listener but takes index 2, the game shown in the third slot.
	 */
	private class OnThirdGameListener implements
	android.view.View.OnClickListener{
		private Game game;
		private int position;
		public OnThirdGameListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			switch (position) {
			case 0:
				game = actionGames.get(2);
				break;
			case 1:
				game = casualGames.get(2);
				break;
			case 2:
				game = shootingGames.get(2);
				break;
			case 3:
				game = strategyGames.get(2);
				break;
			case 4:
				game = adventureGames.get(2);
				break;
			case 5:
				game = rolePlayGames.get(2);
				break;
			case 6:
				game = turnBasedGames.get(2);
				break;
			case 7:
				game = cardGames.get(2);
				break;

			default:
				break;
			}
			Intent intent = new Intent(mcontext,GameDetialActivity.class);
			intent.putExtra("gameid", game.getId());
			mcontext.startActivity(intent);
		}
	}
	/**
	 * Works like the first-game listener but takes index 3, the game shown in the fourth and last
	 * slot.
	 */
	private class OnFourthGameListener implements
	android.view.View.OnClickListener{
		private Game game;
		private int position;
		public OnFourthGameListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			switch (position) {
			case 0:
				game = actionGames.get(3);
				break;
			case 1:
				game = casualGames.get(3);
				break;
			case 2:
				game = shootingGames.get(3);
				break;
			case 3:
				game = strategyGames.get(3);
				break;
			case 4:
				game = adventureGames.get(3);
				break;
			case 5:
				game = rolePlayGames.get(3);
				break;
			case 6:
				game = turnBasedGames.get(3);
				break;
			case 7:
				game = cardGames.get(3);
				break;
			default:
				break;
			}
			Intent intent = new Intent(mcontext,GameDetialActivity.class);
			intent.putExtra("gameid", game.getId());
			mcontext.startActivity(intent);
		}

	}
	/**
	 * Opens the full list for the row's category, reading gametype and name at tap time rather
	 * than when the listener is built.
	 */
	private class OnMoreListener implements
	android.view.View.OnClickListener{
		private int position;
		public OnMoreListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// If StringUtil.isEmpty rejects the category's stored type id, an error dialog is
			// shown instead of the list screen.
			if (StringUtil.isEmpty(gametype.get(position))) {
				new SweetAlertDialog(mcontext, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("系统提示！")
				.setContentText("暂无更多")
				.show();
			}else {
				Intent intent = new Intent(mcontext, GameListActivity.class);
				// Type id and display name are looked up by the same position; getView sets both
				// at the row's position.
				intent.putExtra("gametype", gametype.get(position));
				intent.putExtra("gamename", name.get(position));
				mcontext.startActivity(intent);
			}
			
		}

	}
	/**
	 * Caches the row's views so findViewById runs once per inflated row. The three arrays are
	 * indexed by slot 0 to 3, and their length of four caps how many games a row can show.
	 */
	public final class ViewHolder {
		public ImageView game_icon;
		public TextView game_type;
		public TextView game_more;
		public ImageView[] game_pics;
		public TextView[] game_names;
		public LinearLayout[] ll_games;
		public LinearLayout ll_game1,ll_game2,ll_game3,ll_game4;

		public ViewHolder(View convertView) {
			this.game_icon = (ImageView) convertView.findViewById(R.id.game_icon);
			this.game_type = (TextView) convertView.findViewById(R.id.game_type);
			this.game_more = (TextView) convertView.findViewById(R.id.game_more);
			this.game_pics = new ImageView[] {
					(ImageView) convertView.findViewById(R.id.game_pic1),
					(ImageView) convertView.findViewById(R.id.game_pic2),
					(ImageView) convertView.findViewById(R.id.game_pic3),
					(ImageView) convertView.findViewById(R.id.game_pic4)};
			this.game_names = new TextView[] {
					(TextView) convertView.findViewById(R.id.game_name1),
					(TextView) convertView.findViewById(R.id.game_name2),
					(TextView) convertView.findViewById(R.id.game_name3),
					(TextView) convertView.findViewById(R.id.game_name4) };
			this.ll_games = new LinearLayout[] {
					(LinearLayout) convertView.findViewById(R.id.ll_game1),
					(LinearLayout) convertView.findViewById(R.id.ll_game2),
					(LinearLayout) convertView.findViewById(R.id.ll_game3),
					(LinearLayout) convertView.findViewById(R.id.ll_game4)};

			// These fields look up the same ids as ll_games, so each one names the same view as
			// the array entry for the matching slot; the listeners are attached through them.
			this.ll_game1 = (LinearLayout) convertView.findViewById(R.id.ll_game1);
			this.ll_game2 = (LinearLayout) convertView.findViewById(R.id.ll_game2);
			this.ll_game3 = (LinearLayout) convertView.findViewById(R.id.ll_game3);
			this.ll_game4 = (LinearLayout) convertView.findViewById(R.id.ll_game4);
		}
	}
	
}
