package com.oblelio;

public final class R {
	public static final class drawable {
		public static final int common_option_ic_tab_feed = 2130837547;
		public static final int common_option_ic_tab_more_apps = 2130837548;
		public static final int inappad_1 = 2130837589;
		public static final int inappad_2 = 2130837591;
		public static final int inappad_3 = 2130837592;
		public static final int inappad_4 = 2130837593;
		public static final int inappad_5 = 2130837594;
		public static final int inappad_6 = 2130837595;
		public static final int inappad_7 = 2130837596;
		public static final int inappad_8 = 2130837597;
		public static final int inappad_9 = 2130837598;
		public static final int inappad_10 = 2130837590;
		public static final int inappad_world_1 = 2130837599;
		public static final int inappad_world_2 = 2130837601;
		public static final int inappad_world_3 = 2130837602;
		public static final int inappad_world_4 = 2130837603;
		public static final int inappad_world_5 = 2130837604;
		public static final int inappad_world_6 = 2130837605;
		public static final int inappad_world_7 = 2130837606;
		public static final int inappad_world_8 = 2130837607;
		public static final int inappad_world_9 = 2130837608;
		public static final int inappad_world_10 = 2130837600;
		public static final int openxad_initialize = 2130837617;
	}

	public static final class id {
		public static final int cd_request_review_button_never_show_again = 2131165254;
		public static final int cd_request_review_button_review_later = 2131165253;
		public static final int cd_request_review_button_review_now = 2131165252;
		public static final int cd_request_review_text_message = 2131165251;
		public static final int menu_select_feed = 2131165280;
		public static final int menu_select_portal = 2131165281;
	}

	public static final class layout {
		public static final int common_dialog_request_review = 2130903044;
	}

	public static final class menu {
		public static final int common = 2131492864;
	}

	public static final class string {
		public static final int common_option_dialog_body = 2131034116;
		public static final int common_option_dialog_bt_cancel = 2131034118;
		public static final int common_option_dialog_bt_ok = 2131034117;
		public static final int common_option_dialog_title = 2131034115;
		public static final int common_option_feed_title = 2131034114;
		public static final int common_option_menu_feed = 2131034112;
		public static final int common_option_menu_portal = 2131034113;
		public static final int common_review_bt_never_show_again = 2131034124;
		public static final int common_review_bt_review_later = 2131034123;
		public static final int common_review_bt_review_now = 2131034122;
		public static final int common_review_message1 = 2131034120;
		public static final int common_review_message2 = 2131034121;
		public static final int common_review_title = 2131034119;
	}
}
