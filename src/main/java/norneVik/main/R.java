package norneVik.main;

/**
 * Wrapper class for application resources.
 */
public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int AliceBlue=0x7f05002c;
        public static final int AntiqueWhite=0x7f050022;
        public static final int Aqua=0x7f05007c;
        public static final int Aquamarine=0x7f050061;
        public static final int Azure=0x7f05002a;
        public static final int Beige=0x7f050027;
        public static final int Bisque=0x7f05000d;
        public static final int Black=0x7f05008b;
        public static final int BlanchedAlmond=0x7f05000b;
        public static final int Blue=0x7f050087;
        public static final int BlueViolet=0x7f05005a;
        public static final int Brown=0x7f05004e;
        public static final int BurlyWood=0x7f050034;
        public static final int CadetBlue=0x7f05006c;
        public static final int Chartreuse=0x7f050062;
        public static final int Chocolate=0x7f05003e;
        public static final int Coral=0x7f050017;
        public static final int CornflowerBlue=0x7f05006b;
        public static final int Cornsilk=0x7f050007;
        public static final int Crimson=0x7f050037;
        public static final int Cyan=0x7f05007d;
        public static final int DarkBlue=0x7f050089;
        public static final int DarkCyan=0x7f050083;
        public static final int DarkGoldenrod=0x7f050046;
        public static final int DarkGray=0x7f05004d;
        public static final int DarkGreen=0x7f050086;
        public static final int DarkKhaki=0x7f050043;
        public static final int DarkMagenta=0x7f050058;
        public static final int DarkOliveGreen=0x7f05006d;
        public static final int DarkOrange=0x7f050016;
        public static final int DarkOrchid=0x7f050051;
        public static final int DarkRed=0x7f050059;
        public static final int DarkSalmon=0x7f050031;
        public static final int DarkSeaGreen=0x7f050056;
        public static final int DarkSlateBlue=0x7f050070;
        public static final int DarkSlateGray=0x7f050076;
        public static final int DarkTurquoise=0x7f050081;
        public static final int DarkViolet=0x7f050053;
        public static final int DeepPink=0x7f05001b;
        public static final int DeepSkyBlue=0x7f050082;
        public static final int DimGray=0x7f050069;
        public static final int DodgerBlue=0x7f05007a;
        public static final int FireBrick=0x7f050047;
        public static final int FloralWhite=0x7f050005;
        public static final int ForestGreen=0x7f050078;
        public static final int Fuchsia=0x7f05001c;
        public static final int Gainsboro=0x7f050036;
        public static final int GhostWhite=0x7f050024;
        public static final int Gold=0x7f050011;
        public static final int Goldenrod=0x7f050039;
        public static final int Gray=0x7f05005d;
        public static final int Green=0x7f050085;
        public static final int GreenYellow=0x7f05004b;
        public static final int Honeydew=0x7f05002b;
        public static final int HotPink=0x7f050018;
        public static final int IndianRed=0x7f050040;
        public static final int Indigo=0x7f05006e;
        public static final int Ivory=0x7f050001;
        public static final int Khaki=0x7f05002d;
        public static final int Lavender=0x7f050032;
        public static final int LavenderBlush=0x7f050009;
        public static final int LawnGreen=0x7f050063;
        public static final int LemonChiffon=0x7f050006;
        public static final int LightBlue=0x7f05004c;
        public static final int LightCoral=0x7f05002e;
        public static final int LightCyan=0x7f050033;
        public static final int LightGoldenrodYellow=0x7f050020;
        public static final int LightGreen=0x7f050055;
        public static final int LightGrey=0x7f05003c;
        public static final int LightPink=0x7f050013;
        public static final int LightSalmon=0x7f050015;
        public static final int LightSeaGreen=0x7f050079;
        public static final int LightSkyBlue=0x7f05005b;
        public static final int LightSlateGray=0x7f050065;
        public static final int LightSteelBlue=0x7f050049;
        public static final int LightYellow=0x7f050002;
        public static final int Lime=0x7f05007f;
        public static final int LimeGreen=0x7f050075;
        public static final int Linen=0x7f050021;
        public static final int Magenta=0x7f05001d;
        public static final int Maroon=0x7f050060;
        public static final int MediumAquamarine=0x7f05006a;
        public static final int MediumBlue=0x7f050088;
        public static final int MediumOrchid=0x7f050045;
        public static final int MediumPurple=0x7f050054;
        public static final int MediumSeaGreen=0x7f050074;
        public static final int MediumSlateBlue=0x7f050064;
        public static final int MediumSpringGreen=0x7f050080;
        public static final int MediumTurquoise=0x7f05006f;
        public static final int MediumVioletRed=0x7f050041;
        public static final int MidnightBlue=0x7f05007b;
        public static final int MintCream=0x7f050025;
        public static final int MistyRose=0x7f05000c;
        public static final int Moccasin=0x7f05000e;
        public static final int NavajoWhite=0x7f05000f;
        public static final int Navy=0x7f05008a;
        public static final int OldLace=0x7f05001f;
        public static final int Olive=0x7f05005e;
        public static final int OliveDrab=0x7f050067;
        public static final int Orange=0x7f050014;
        public static final int OrangeRed=0x7f05001a;
        public static final int Orchid=0x7f05003a;
        public static final int PaleGoldenrod=0x7f05002f;
        public static final int PaleGreen=0x7f050052;
        public static final int PaleTurquoise=0x7f05004a;
        public static final int PaleVioletRed=0x7f050038;
        public static final int PapayaWhip=0x7f05000a;
        public static final int PeachPuff=0x7f050010;
        public static final int Peru=0x7f05003f;
        public static final int Pink=0x7f050012;
        public static final int Plum=0x7f050035;
        public static final int PowderBlue=0x7f050048;
        public static final int Purple=0x7f05005f;
        public static final int Red=0x7f05001e;
        public static final int RosyBrown=0x7f050044;
        public static final int RoyalBlue=0x7f050072;
        public static final int SaddleBrown=0x7f050057;
        public static final int Salmon=0x7f050023;
        public static final int SandyBrown=0x7f050029;
        public static final int SeaGreen=0x7f050077;
        public static final int Seashell=0x7f050008;
        public static final int Sienna=0x7f05004f;
        public static final int Silver=0x7f050042;
        public static final int SkyBlue=0x7f05005c;
        public static final int SlateBlue=0x7f050068;
        public static final int SlateGray=0x7f050066;
        public static final int Snow=0x7f050004;
        public static final int SpringGreen=0x7f05007e;
        public static final int SteelBlue=0x7f050071;
        public static final int Tan=0x7f05003d;
        public static final int Teal=0x7f050084;
        public static final int Thistle=0x7f05003b;
        public static final int Tomato=0x7f050019;
        public static final int Turquoise=0x7f050073;
        public static final int Violet=0x7f050030;
        public static final int Wheat=0x7f050028;
        public static final int White=0x7f050000;
        public static final int WhiteSmoke=0x7f050026;
        public static final int Yellow=0x7f050003;
        public static final int YellowGreen=0x7f050050;
    }

    public static final class drawable {
        public static final int arrow=0x7f020000;
        public static final int balls=0x7f020001;
        public static final int circle=0x7f020002;
        public static final int comp_vs_player=0x7f020003;
        public static final int comp_vs_player_selected=0x7f020004;
        public static final int cont=0x7f020005;
        public static final int cyprus=0x7f020006;
        public static final int easy=0x7f020007;
        public static final int easy_pressed=0x7f020008;
        public static final int exit=0x7f020009;
        public static final int field2=0x7f02000a;
        public static final int gate=0x7f02000b;
        public static final int hard=0x7f02000c;
        public static final int hard_pressed=0x7f02000d;
        public static final int ic_nornevik=0x7f02000e;
        public static final int icon=0x7f02000f;
        public static final int icon_notification=0x7f020010;
        public static final int main_back=0x7f020011;
        public static final int medium=0x7f020012;
        public static final int medium_pressed=0x7f020013;
        public static final int new_game=0x7f020014;
        public static final int oneplayer=0x7f020015;
        public static final int pause=0x7f020016;
        public static final int player_vs_player=0x7f020017;
        public static final int player_vs_player_selected=0x7f020018;
        public static final int settings=0x7f020019;
        public static final int start=0x7f02001a;
        public static final int team1=0x7f02001b;
        public static final int team2=0x7f02001c;
        public static final int twoplayer=0x7f02001d;
    }

    public static final class id {
        public static final int FrameMain=0x7f070007;
        public static final int ScorePlayer1=0x7f070009;
        public static final int ScorePlayer2=0x7f07000d;
        public static final int bExit=0x7f070018;
        public static final int bMenu=0x7f07000b;
        public static final int bPause=0x7f07000a;
        public static final int bReplay=0x7f07000c;
        public static final int bStart=0x7f070010;
        public static final int frlayout=0x7f070000;
        public static final int imageButtonCompVsPlayer=0x7f070012;
        public static final int imageButtonEasy=0x7f070015;
        public static final int imageButtonHard=0x7f070017;
        public static final int imageButtonMedium=0x7f070016;
        public static final int imageButtonPlayerVsPlayer=0x7f070013;
        public static final int imageView1=0x7f070001;
        public static final int layout=0x7f070002;
        public static final int lldiff=0x7f070014;
        public static final int lltypeplay=0x7f070011;
        public static final int relativeLayout1=0x7f070005;
        public static final int relativeLayoutAdv=0x7f07000e;
        public static final int relativeLayoutMenu=0x7f070008;
        public static final int rl1=0x7f07000f;
        public static final int text=0x7f070004;
        public static final int textView1=0x7f070006;
        public static final int title=0x7f070003;
    }

    public static final class layout {
        public static final int custom_notification=0x7f030000;
        public static final int gameover=0x7f030001;
        public static final int maingame=0x7f030002;
        public static final int menu=0x7f030003;
    }

    public static final class raw {
        public static final int change=0x7f040000;
        public static final int click=0x7f040001;
        public static final int fight=0x7f040002;
        public static final int fight_paper=0x7f040003;
        public static final int fight_rock=0x7f040004;
        public static final int fight_scissors=0x7f040005;
        public static final int kick=0x7f040006;
        public static final int kick2=0x7f040007;
        public static final int menu=0x7f040008;
        public static final int paper=0x7f040009;
        public static final int pause=0x7f04000a;
        public static final int pull_card=0x7f04000b;
        public static final int scissors=0x7f04000c;
        public static final int songs=0x7f04000d;
        public static final int songs2=0x7f04000e;
        public static final int stadium=0x7f04000f;
        public static final int start=0x7f040010;
        public static final int stone=0x7f040011;
        public static final int whistle=0x7f040012;
        public static final int winner=0x7f040013;
        public static final int winner3=0x7f040014;
    }

    public static final class string {
        public static final int app_name=0x7f060000;
    }
}
