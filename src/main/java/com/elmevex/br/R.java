package com.elmevex.br;

public final class R {
  private R() {
  }


  public static final class color {
    private color() {
    }

    public static int background = 2131034141;
    public static int black = 2131034146;
    public static int colorPrimary = 2131034165;
    public static int colorPrimaryDark = 2131034166;
    public static int white = 2131034902;
  }

  public static final class drawable {
    private drawable() {
    }

    public static int a = 2131165224;
    public static int ads = 2131165306;
    public static int app = 2131165307;
    public static int b = 2131165310;
    public static int b1 = 2131165311;
    public static int bannerad = 2131165312;
    public static int bhulekh = 2131165313;
    public static int btn = 2131165314;
    public static int btnn = 2131165323;
    public static int button = 2131165324;
    public static int dash = 2131165344;
    public static int ecard = 2131165350;
    public static int g = 2131165351;
    public static int gp = 2131165354;
    public static int header = 2131165355;
    public static int home = 2131165356;
    public static int ic_stat_onesignal_default = 2131165376;
    public static int jan = 2131165377;
    public static int k = 2131165378;
    public static int lby = 2131165379;
    public static int list = 2131165380;
    public static int logo = 2131165381;
    public static int mg = 2131165403;
    public static int n = 2131165441;
    public static int p = 2131165456;
    public static int policy = 2131165457;
    public static int predchamp = 2131165458;
    public static int quizzop = 2131165459;
    public static int r = 2131165460;
    public static int re = 2131165461;
    public static int refresh = 2131165462;
    public static int ripple = 2131165463;
    public static int ripple2 = 2131165464;
    public static int round = 2131165465;
    public static int rounded = 2131165466;
    public static int s = 2131165467;
    public static int share = 2131165468;
    public static int smgid = 2131165469;
    public static int star = 2131165470;
    public static int wincoin = 2131165474;
  }

  public static final class font {
    private font() {
    }

    public static int mukta = 2131230720;
  }

  public static final class id {
    private id() {
    }

    public static int ad = 2131296327;
    public static int ad_view = 2131296328;
    public static int banner = 2131296348;
    public static int body = 2131296355;
    public static int btn = 2131296366;
    public static int close = 2131296389;
    public static int cta = 2131296404;
    public static int des = 2131296417;
    public static int disclaimer = 2131296430;
    public static int drawer = 2131296440;
    public static int icon = 2131296491;
    public static int icons = 2131296494;
    public static int img = 2131296499;
    public static int load = 2131296521;
    public static int media_view = 2131296549;
    public static int mgl = 2131296551;
    public static int native1 = 2131296585;
    public static int native2 = 2131296586;
    public static int native3 = 2131296587;
    public static int native_ad_view = 2131296588;
    public static int ok = 2131296608;
    public static int primary = 2131296648;
    public static int rat = 2131296652;
    public static int rating_bar = 2131296653;
    public static int recyclerview = 2131296656;
    public static int recyclerview1 = 2131296657;
    public static int recyclerview2 = 2131296658;
    public static int recyclerview3 = 2131296659;
    public static int recyclerview4 = 2131296660;
    public static int refresh = 2131296661;
    public static int secondary = 2131296690;
    public static int share = 2131296694;
    public static int siderecycler = 2131296701;
    public static int text = 2131296749;
    public static int title = 2131296766;
    public static int toolbar = 2131296770;
    public static int txt = 2131296782;
    public static int webview = 2131296797;
    public static int win = 2131296800;
  }

  public static final class layout {
    private layout() {
    }

    public static int activity_detail = 2131492892;
    public static int activity_info = 2131492893;
    public static int activity_main = 2131492894;
    public static int activity_splash = 2131492895;
    public static int activity_web = 2131492896;
    public static int button = 2131492900;
    public static int card = 2131492901;
    public static int disclaimer = 2131492918;
    public static int nativead = 2131492972;
    public static int popup = 2131492989;
    public static int side_menu = 2131492993;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int logo = 2131623936;
    public static int logo_round = 2131623937;
  }

  public static final class string {
    private string() {
    }

    public static int _1_coin = 2131820544;
    public static int ad = 2131820572;
    public static int app_id = 2131820574;
    public static int app_name = 2131820575;
    public static int app_open = 2131820576;
    public static int banner_id = 2131820578;
    public static int bbb = 2131820579;
    public static int close = 2131820597;
    public static int discl = 2131820617;
    public static int disclaimer = 2131820618;
    public static int gamezop = 2131820628;
    public static int interstitial_id = 2131820631;
    public static int jan = 2131820633;
    public static int mgl = 2131820676;
    public static int native_id = 2131820741;
    public static int play_quiz = 2131820763;
    public static int please_note = 2131820764;
    public static int pm_awas_yojana_list = 2131820765;
    public static int predchamp = 2131820766;
    public static int quiz = 2131820767;
    public static int quizzop = 2131820768;
    public static int qureka = 2131820769;
    public static int rate = 2131820770;
    public static int report = 2131820771;
    public static int search_menu_title = 2131820779;
    public static int share = 2131820783;
    public static int todo = 2131820787;
    public static int understand = 2131820788;
  }

  public static final class style {
    private style() {
    }

    public static int Base_Theme_PMAwasYojana = 2131886200;
    public static int Theme_PMAwasYojana = 2131886712;
  }

  public static final class xml {
    private xml() {
    }

    public static int backup_rules = 2132017152;
    public static int data_extraction_rules = 2132017153;
  }
}
