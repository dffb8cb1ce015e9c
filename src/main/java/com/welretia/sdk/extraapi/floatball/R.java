package com.welretia.sdk.extraapi.floatball;

public final class R {
  private R() {
  }
  public static final class attr {
    private attr() {
    }    public static final int arcWidth=2130771968;
    public static final int circleColor=2130771969;
    public static final int dotAngle=2130771970;
    public static final int dotSize=2130771971;
    public static final int durationTime=2130771972;
    public static final int inRangeColor=2130771973;
    public static final int loadingColor=2130771974;
    public static final int normalColor=2130771975;
    public static final int progressBgColor=2130771976;
    public static final int progressColor=2130771977;
    public static final int progressText=2130771978;
    public static final int progressTextColor=2130771979;
    public static final int progressTextSize=2130771980;
    public static final int progressWidth=2130771981;
    public static final int radius=2130771982;
    public static final int shapeType=2130771983;
    public static final int zoomSize=2130771984;
  }
  public static final class color {
    private color() {
    }    public static final int black=2130837504;
    public static final int colorAccent=2130837505;
    public static final int colorPrimary=2130837506;
    public static final int colorPrimaryDark=2130837507;
    public static final int purple_200=2130837508;
    public static final int purple_500=2130837509;
    public static final int purple_700=2130837510;
    public static final int teal_200=2130837511;
    public static final int teal_700=2130837512;
    public static final int white=2130837513;
  }
  public static final class drawable {
    private drawable() {
    }    public static final int age_appropriate_tips_12=2130903040;
    public static final int age_appropriate_tips_16=2130903041;
    public static final int age_appropriate_tips_8=2130903042;
    public static final int customer_service=2130903043;
    public static final int icon_delete_normal=2130903045;
    public static final int more_wonderful=2130903046;
    public static final int personal_information_icon=2130903047;
    public static final int privacy_policy=2130903048;
    public static final int return_icon=2130903049;
    public static final int shape_solid_translucent_corners_30dp=2130903050;
    public static final int tutticlub_icon=2130903051;
    public static final int tutticlub_icon_buttom=2130903052;
    public static final int tutticlub_icon_left=2130903053;
    public static final int tutticlub_icon_right=2130903054;
    public static final int tutticlub_icon_top=2130903055;
  }
  public static final class id {
    private id() {
    }    public static final int IV_return=2130968576;
    public static final int TV_IDCard=2130968577;
    public static final int TV_IDCard_state=2130968578;
    public static final int TV_mail=2130968579;
    public static final int TV_realName=2130968580;
    public static final int TV_realName_state=2130968581;
    public static final int TV_text=2130968582;
    public static final int TV_title=2130968583;
    public static final int button=2130968584;
    public static final int circle=2130968585;
    public static final int extra_IV_appTips=2130968586;
    public static final int extra_IV_customerService=2130968587;
    public static final int extra_IV_moreWonderful=2130968588;
    public static final int extra_IV_personalInformation=2130968589;
    public static final int extra_IV_privacyPolicy=2130968590;
    public static final int extra_TV_appTips=2130968591;
    public static final int extra_TV_customerService=2130968592;
    public static final int extra_TV_moreWonderful=2130968593;
    public static final int extra_TV_personalInformation=2130968594;
    public static final int extra_TV_privacyPolicy=2130968595;
    public static final int extra_layout=2130968596;
    public static final int extra_layout_appTips=2130968597;
    public static final int extra_layout_customerService=2130968598;
    public static final int extra_layout_moreWonderful=2130968599;
    public static final int extra_layout_personalInformation=2130968600;
    public static final int extra_layout_privacyPolicy=2130968601;
    public static final int iv_delete=2130968602;
    public static final int oval=2130968603;
    public static final int rect=2130968604;
    public static final int tutticlub_icon=2130968605;
    public static final int tv_delete=2130968606;
  }
  public static final class layout {
    private layout() {
    }    public static final int default_close_layout=2131034112;
    public static final int default_close_layout_heng=2131034113;
    public static final int extra_api_show_left_activity=2131034114;
    public static final int extra_api_show_right_activity=2131034115;
    public static final int personal_info_activity=2131034116;
    public static final int tutticlub_icon_show_horizontal_activity=2131034117;
    public static final int tutticlub_icon_show_vertical_activity=2131034118;
  }
  public static final class mipmap {
    private mipmap() {
    }    public static final int tutticlub_head_default=2131099648;
  }
  public static final class string {
    private string() {
    }    public static final int app_name=2131165184;
  }
  public static final class style {
    private style() {
    }    public static final int PersonalInfoDialogStyle=2131230720;
    public static final int transcutestyle=2131230721;
  }
  public static final class styleable {
    private styleable() {
    }    public static final int[] CircleLoadingView={
      R.attr.arcWidth, R.attr.dotAngle, R.attr.dotSize, R.attr.durationTime, R.attr.loadingColor
    };
    public static final int CircleLoadingView_arcWidth=0;
    public static final int CircleLoadingView_dotAngle=1;
    public static final int CircleLoadingView_dotSize=2;
    public static final int CircleLoadingView_durationTime=3;
    public static final int CircleLoadingView_loadingColor=4;
    public static final int[] DefaultCloseView={
      R.attr.inRangeColor, R.attr.normalColor, R.attr.shapeType, R.attr.zoomSize
    };
    public static final int DefaultCloseView_inRangeColor=0;
    public static final int DefaultCloseView_normalColor=1;
    public static final int DefaultCloseView_shapeType=2;
    public static final int DefaultCloseView_zoomSize=3;
    public static final int[] TasksCompletedView={
      R.attr.circleColor, R.attr.progressBgColor, R.attr.progressColor, R.attr.progressText, R.attr.progressTextColor, R.attr.progressTextSize, R.attr.progressWidth, R.attr.radius
    };
    public static final int TasksCompletedView_circleColor=0;
    public static final int TasksCompletedView_progressBgColor=1;
    public static final int TasksCompletedView_progressColor=2;
    public static final int TasksCompletedView_progressText=3;
    public static final int TasksCompletedView_progressTextColor=4;
    public static final int TasksCompletedView_progressTextSize=5;
    public static final int TasksCompletedView_progressWidth=6;
    public static final int TasksCompletedView_radius=7;
  }
}
