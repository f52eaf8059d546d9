package com.example.e_signature;

public final class R {
  public static final class attr {
  }
  public static final class dimen {
    public static final int activity_horizontal_margin=0x7f040000;
    public static final int activity_vertical_margin=0x7f040001;
  }
  public static final class drawable {
    public static final int ic_launcher=0x7f020000;
  }
  public static final class id {
    public static final int ColPdf_id=0x7f080008;
    public static final int ColPdf_name=0x7f080009;
    public static final int ColStatus=0x7f08000a;
    public static final int Cole_passport=0x7f080013;
    public static final int Colfile_name=0x7f080014;
    public static final int LinearLayout1=0x7f080011;
    public static final int LinearLayout2=0x7f08001f;
    public static final int action_settings=0x7f080021;
    public static final int btnDownload=0x7f08000c;
    public static final int btnEdit=0x7f08000d;
    public static final int btnSignature=0x7f080016;
    public static final int btnUpload=0x7f080017;
    public static final int btn_goto_signature=0x7f080007;
    public static final int btn_login=0x7f080006;
    public static final int btn_logout=0x7f080020;
    public static final int check_box=0x7f080015;
    public static final int e_passport=0x7f080002;
    public static final int editText1=0x7f080003;
    public static final int get_checkbox=0x7f08001a;
    public static final int linearLayout1=0x7f080012;
    public static final int listView1=0x7f080010;
    public static final int listView_signatured=0x7f08001e;
    public static final int listViewtest=0x7f080019;
    public static final int password=0x7f080005;
    public static final int progressBar=0x7f08000b;
    public static final int tab1=0x7f080018;
    public static final int tab2=0x7f08001b;
    public static final int tableLayout1=0x7f08000e;
    public static final int tableRow1=0x7f08000f;
    public static final int tableRow2=0x7f08001c;
    public static final int textView1=0x7f080000;
    public static final int textView2=0x7f080001;
    public static final int textView3=0x7f08001d;
    public static final int texty=0x7f080004;
  }
  public static final class layout {
    public static final int activity_main=0x7f030000;
    public static final int explorer_detail=0x7f030001;
    public static final int explorer_main=0x7f030002;
    public static final int not_signatured_page_colum=0x7f030003;
    public static final int signature_page=0x7f030004;
    public static final int signature_page_colum=0x7f030005;
    public static final int signatured=0x7f030006;
  }
  public static final class menu {
    public static final int main=0x7f070000;
  }
  public static final class string {
    public static final int action_settings=0x7f050002;
    public static final int app_name=0x7f050000;
    public static final int hello_im_here=0x7f050003;
    public static final int hello_world=0x7f050001;
  }
  public static final class style {
    public static final int AppBaseTheme=0x7f060000;
    public static final int AppTheme=0x7f060001;
  }
}
