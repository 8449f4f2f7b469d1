package com.welneto.heartsoffline;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import utility.Card;

public class PlayingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView bottomThrownCard;
    private ImageView ivPlayer2;
    private ImageView ivPlayer3;
    private ImageView ivPlayer4;
    private ImageView ivBrokenBanner;
    private int[] intValues;

    /**
     * Sizes the table, seat, popup and card views from one scaled design unit each; only the first
     * value of each group comes from scaleHeight, and the rest are fixed ratios of it, so every
     * element keeps its proportions on any screen. The LayoutParams objects are changed in place
     * and setLayoutParams is never called, so the new values show only when the views are next
     * laid out. Each cast requires the view's parent to be the matching layout type (FrameLayout
     * or LinearLayout); otherwise the cast throws ClassCastException. The annotation silences
     * lint's check on these casts.
     */
    @SuppressLint("WrongViewCast")
    private void layoutTableViews() {
        // Card size is taken before the players are assigned
        int cardWidth = Card.width;
        int cardHeight = Card.height;
        // The earlier local copies of the card size are what the card views below use. Later reads
        // of Card.width or Card.height are not. bottomThrownCard, ivPlayer2, ivPlayer3, ivPlayer4
        // and ivBrokenBanner are dereferenced at the end of this method, so they must be non-null
        // by the time it gets there.
        assignPlayers();
        //Start Layout Table
        int TableHeight = scaleHeight(288);


        FrameLayout.LayoutParams frmTableParams = (FrameLayout.LayoutParams) findViewById(R.id.frmPlayingTable).getLayoutParams();
        frmTableParams.height = TableHeight;
        // Multiplication comes before division so integer truncation happens once. With
        // TableHeight 576 the width is 576*690/288 = 1380 and the top margin is 576*11/288 = 22.
        // Dividing first would snap the width to whole multiples of 690.
        frmTableParams.width = (int) (TableHeight * 690 / 288);
        frmTableParams.topMargin = (int) (TableHeight * 11 / 288);
        //End Layout Table
        //Start Layout Magic Chest

        FrameLayout.LayoutParams frmCoinsContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmMagicChestContainer).getLayoutParams();
        frmCoinsContainerParams.topMargin = scaleHeight(25);
        frmCoinsContainerParams.rightMargin = scaleHeight(180);

        int CoinSize = scaleHeight(39);


        FrameLayout.LayoutParams ivCoinsParams = (FrameLayout.LayoutParams) findViewById(R.id.ivMagicChest).getLayoutParams();
        ivCoinsParams.height = CoinSize;
        // The chest image keeps its 52:39 aspect. A size of 78 gives a width of 104.
        ivCoinsParams.width = (int) (CoinSize * 52 / 39);

        FrameLayout.LayoutParams tvCoinsParams = (FrameLayout.LayoutParams) findViewById(R.id.tvMagicChestTimer).getLayoutParams();
        tvCoinsParams.topMargin = scaleHeight(25);


        //End Layout Magic Chest

        //Start Layout PriviousHistory
        int btnSize = scaleHeight(45);

        FrameLayout.LayoutParams btnPriviousHistorParams = (FrameLayout.LayoutParams) findViewById(R.id.btnPriviousHistory).getLayoutParams();
        btnPriviousHistorParams.height = btnSize;
        btnPriviousHistorParams.width = btnSize;
        btnPriviousHistorParams.topMargin = (int) (btnSize * 20 / 45);
        btnPriviousHistorParams.leftMargin = (int) (btnSize * 194 / 45);
        //End Layout PriviousHistory
        //Start User Bottom
        int BottomheightSize = scaleHeight(28);


        FrameLayout.LayoutParams UserBottomContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmUserBottomContainer).getLayoutParams();
        UserBottomContainerParams.height = BottomheightSize;
        UserBottomContainerParams.width = (int) (BottomheightSize * 220 / 28);

        // Padding goes on the view itself, not its params, so it stays in effect after the params
        // are replaced.
        findViewById(R.id.frmUserBottomContainer).setPadding(scaleHeight(8), scaleHeight(5), scaleHeight(8), 0);

        int WinnerTagBottomheightSize = scaleHeight(34);

        FrameLayout.LayoutParams WinnerTagBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagBottom).getLayoutParams();
        WinnerTagBottomParams.width = (int) (WinnerTagBottomheightSize * 50 / 34);
        WinnerTagBottomParams.height = WinnerTagBottomheightSize;
        // The negative margins pull the tag up and left so it overlaps the container's corner.
        // Java integer division truncates toward zero, so a size of 50 gives 50*-18/34 = -26, not
        // -27.
        WinnerTagBottomParams.topMargin = (int) (WinnerTagBottomheightSize * -18 / 34);
        WinnerTagBottomParams.leftMargin = (int) (WinnerTagBottomheightSize * -3 / 34);

        int IconorheightSize = scaleHeight(27);

        FrameLayout.LayoutParams IcononParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandBottom).getLayoutParams();
        IcononParams.height = IconorheightSize;
        IcononParams.width = IconorheightSize;
        IcononParams.rightMargin = (int) (IconorheightSize * -4 / 27);

        int DealerMainheightSize = scaleHeight(20);


        FrameLayout.LayoutParams DealerMainParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconBottom).getLayoutParams();
        DealerMainParams.width = DealerMainheightSize;
        DealerMainParams.height = DealerMainheightSize;
        // The dealer icon is pushed 6.5 of its own widths (130/20) away from the right edge.
        DealerMainParams.rightMargin = (int) (DealerMainheightSize * 130 / 20);
        DealerMainParams.bottomMargin = (int) (DealerMainheightSize * 3 / 20);


        int imgheightSize = scaleHeight(43);

        FrameLayout.LayoutParams ivImageBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicBottom).getLayoutParams();
        ivImageBottomParams.height = imgheightSize;
        ivImageBottomParams.width = imgheightSize;
        ivImageBottomParams.bottomMargin = (int) (imgheightSize * 6 / 43);

        int TurnLottiBottomheightSize = scaleHeight(67);

        FrameLayout.LayoutParams TurnLottiBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieBottom).getLayoutParams();
        TurnLottiBottomParams.height = TurnLottiBottomheightSize;
        TurnLottiBottomParams.width = TurnLottiBottomheightSize;
        TurnLottiBottomParams.bottomMargin = (int) (TurnLottiBottomheightSize * -6 / 67);

        int WinLottiBottomheightSize = scaleHeight(72);

        FrameLayout.LayoutParams WinLottiBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinBottom).getLayoutParams();
        WinLottiBottomParams.width = (int) (WinLottiBottomheightSize * 117 / 72);
        WinLottiBottomParams.bottomMargin = (int) (WinLottiBottomheightSize * -16 / 72);
        WinLottiBottomParams.height = WinLottiBottomheightSize;

        int txtWinLottiBottomSize = scaleHeight(15);

        FrameLayout.LayoutParams txtWinLottiBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinBottom).getLayoutParams();
        txtWinLottiBottomParams.width = (int) (txtWinLottiBottomSize * 65 / 15);
        txtWinLottiBottomParams.height = txtWinLottiBottomSize;


        int Cell1SizeBottom = scaleHeight(55);

        FrameLayout.LayoutParams Cell1SizeBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.UserCellBottom).getLayoutParams();
        Cell1SizeBottomParams.height = Cell1SizeBottom;
        Cell1SizeBottomParams.width = Cell1SizeBottom;

        //End User Bottom
        //Start Layout Top
        int TopheightSize = scaleHeight(71);


        FrameLayout.LayoutParams UserTopParams = (FrameLayout.LayoutParams) findViewById(R.id.frmTopUserContainer).getLayoutParams();
        UserTopParams.height = TopheightSize;
        UserTopParams.width = (int) (TopheightSize * 67 / 71);
        // The top seat is lifted by 130/71 of its own height. A size of 142 gives a margin of 260.
        UserTopParams.bottomMargin = (int) (TopheightSize * 130 / 71);

        int ivUserPicTopheightSize = scaleHeight(49);

        FrameLayout.LayoutParams ivUserPicTopParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicTop).getLayoutParams();
        ivUserPicTopParams.height = ivUserPicTopheightSize;
        ivUserPicTopParams.width = ivUserPicTopheightSize;
        // This ratio divides the 49-unit picture size by 71, not 49. A size of 98 gives a margin
        // of 98*8/71 = 11.
        ivUserPicTopParams.bottomMargin = (int) (ivUserPicTopheightSize * 8 / 71);

        int TurnLottiTopheightSize = scaleHeight(72);

        FrameLayout.LayoutParams TurnLottiTopParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieTop).getLayoutParams();
        TurnLottiTopParams.height = TurnLottiTopheightSize;
        TurnLottiTopParams.width = TurnLottiTopheightSize;
        TurnLottiTopParams.bottomMargin = (int) (TurnLottiTopheightSize * 7 / 72);
        // The .5f makes this float arithmetic before the cast. The margin stays 0 until the size
        // reaches 144, where 144*0.5/72 = 1.
        TurnLottiTopParams.rightMargin = (int) (TurnLottiTopheightSize * .5f / 72);

        int WinLottiTopheightSize = scaleHeight(77);

        FrameLayout.LayoutParams WinLottiTopParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinTop).getLayoutParams();
        WinLottiTopParams.width = WinLottiTopheightSize * 125 / 77;
        // This gives one pixel per 77 pixels of height and truncates to 0 below 77. A size of 154
        // gives 2.
        WinLottiTopParams.topMargin = WinLottiTopheightSize / 77;
        WinLottiTopParams.height = WinLottiTopheightSize;

        int txtWinLottiTopSize = scaleHeight(14);

        FrameLayout.LayoutParams txtWinLottiTopParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinTop).getLayoutParams();
        txtWinLottiTopParams.width = txtWinLottiTopSize * 61 / 14;
        txtWinLottiTopParams.topMargin = txtWinLottiTopSize * 3 / 14;
        txtWinLottiTopParams.height = txtWinLottiTopSize;


        int NameheightSize = scaleHeight(22);

        FrameLayout.LayoutParams NameonParams = (FrameLayout.LayoutParams) findViewById(R.id.linNameT).getLayoutParams();
        NameonParams.height = NameheightSize;
        NameonParams.width = (int) (NameheightSize * 59 / 22);
        NameonParams.topMargin = (int) (NameheightSize * 19 / 22);

        int IconTopheightSize = scaleHeight(27);

        FrameLayout.LayoutParams IconTopParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandTop).getLayoutParams();
        IconTopParams.height = IconTopheightSize;
        IconTopParams.width = IconTopheightSize;
        IconTopParams.rightMargin = (int) (IconTopheightSize * -7 / 27);
        IconTopParams.topMargin = (int) (IconTopheightSize * 7 / 27);


        int DealerIconTopheightSize = scaleHeight(20);

        FrameLayout.LayoutParams DealerIconTopParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconTop).getLayoutParams();
        DealerIconTopParams.height = DealerIconTopheightSize;
        DealerIconTopParams.width = DealerIconTopheightSize;
        DealerIconTopParams.leftMargin = (int) (DealerIconTopheightSize * -25 / 20);
        DealerIconTopParams.bottomMargin = (int) (DealerIconTopheightSize * 5 / 20);

        int TopWinnerheightSize = scaleHeight(34);

        FrameLayout.LayoutParams TopWinnerParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagTop).getLayoutParams();
        TopWinnerParams.width = (int) (TopWinnerheightSize * 50 / 34);
        TopWinnerParams.height = TopWinnerheightSize;
        TopWinnerParams.leftMargin = (int) (TopWinnerheightSize * -3 / 34);
        TopWinnerParams.topMargin = (int) (TopWinnerheightSize * -18 / 34);
        //End Layout User Top
        //Start Layout Right
        int RightheightSize = scaleHeight(71);




        // The right and left seats mirror each other. This seat uses leftMargin 285/71 and the
        // left seat uses rightMargin with the same ratio, so both sit the same distance from
        // centre.
        FrameLayout.LayoutParams UserRightParams = (FrameLayout.LayoutParams) findViewById(R.id.frmRightUserContainer).getLayoutParams();
        UserRightParams.height = RightheightSize;
        UserRightParams.width = (int) (RightheightSize * 67 / 71);
        UserRightParams.bottomMargin = (int) (RightheightSize * 40 / 71);
        UserRightParams.leftMargin = (int) (RightheightSize * 285 / 71);
        int ivUserPicRightheightSize = scaleHeight(49);

        FrameLayout.LayoutParams ivUserPicRightParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicRight).getLayoutParams();
        ivUserPicRightParams.height = ivUserPicRightheightSize;
        ivUserPicRightParams.width = ivUserPicRightheightSize;
        ivUserPicRightParams.bottomMargin = (int) (ivUserPicRightheightSize * 8 / 71);

        int TurnLottiRightheightSize = scaleHeight(72);

        FrameLayout.LayoutParams TurnLottiRightParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieRight).getLayoutParams();
        TurnLottiRightParams.height = TurnLottiRightheightSize;
        TurnLottiRightParams.width = TurnLottiRightheightSize;
        TurnLottiRightParams.bottomMargin = (int) (TurnLottiRightheightSize * 7 / 72);
        TurnLottiRightParams.rightMargin = (int) (TurnLottiRightheightSize * .5f / 72);

        int WinLottiRightheightSize = scaleHeight(77);

        FrameLayout.LayoutParams WinLottiRightParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinRight).getLayoutParams();
        WinLottiRightParams.width = WinLottiRightheightSize * 125 / 77;
        WinLottiRightParams.topMargin = WinLottiRightheightSize / 77;
        WinLottiRightParams.height = WinLottiRightheightSize;

        int txtWinLottiRightSize = scaleHeight(14);

        FrameLayout.LayoutParams txtWinLottiRightParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinRight).getLayoutParams();
        txtWinLottiRightParams.width = txtWinLottiRightSize * 61 / 14;
        txtWinLottiRightParams.topMargin = txtWinLottiRightSize * 3 / 14;
        txtWinLottiRightParams.height = txtWinLottiRightSize;

        int NameRightheightSize = scaleHeight(22);

        FrameLayout.LayoutParams NameRightonParams = (FrameLayout.LayoutParams) findViewById(R.id.linNameR).getLayoutParams();
        NameRightonParams.height = NameRightheightSize;
        NameRightonParams.width = (int) (NameRightheightSize * 59 / 22);
        NameRightonParams.topMargin = (int) (NameRightheightSize * 19 / 22);

        int IconHandRightheightSize = scaleHeight(27);

        FrameLayout.LayoutParams IconHandRightParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandRight).getLayoutParams();
        IconHandRightParams.height = IconHandRightheightSize;
        IconHandRightParams.width = IconHandRightheightSize;
        IconHandRightParams.rightMargin = (int) (IconHandRightheightSize * -7 / 27);
        IconHandRightParams.topMargin = (int) (IconHandRightheightSize * 7 / 27);

        int IconRightheightSize = scaleHeight(20);

        FrameLayout.LayoutParams IconRightParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconRight).getLayoutParams();
        IconRightParams.height = IconRightheightSize;
        IconRightParams.width = IconRightheightSize;
        // The top and right dealer icons shift with a negative leftMargin. The left seat's icon
        // uses a negative rightMargin instead.
        IconRightParams.leftMargin = (int) (IconRightheightSize * -25 / 20);
        IconRightParams.bottomMargin = (int) (IconRightheightSize * 5 / 20);

        int RightWinnerheightSize = scaleHeight(34);

        FrameLayout.LayoutParams RightWinnerParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagRight).getLayoutParams();
        RightWinnerParams.width = (int) (RightWinnerheightSize * 50 / 34);
        RightWinnerParams.height = RightWinnerheightSize;
        RightWinnerParams.leftMargin = (int) (RightWinnerheightSize * -3 / 34);
        RightWinnerParams.topMargin = (int) (RightWinnerheightSize * -18 / 34);
        //End Layout User Right
        //Start Layout Left
        int LeftheightSize = scaleHeight(71);



        // Mirror of the right seat container. Changing one ratio without the other makes the table
        // lopsided.
        FrameLayout.LayoutParams UserLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.frmLeftUserContainer).getLayoutParams();
        UserLeftParams.height = LeftheightSize;
        UserLeftParams.width = (int) (LeftheightSize * 67 / 71);
        UserLeftParams.bottomMargin = (int) (LeftheightSize * 40 / 71);
        UserLeftParams.rightMargin = (int) (LeftheightSize * 285 / 71);
        int ivUserPicLeftheightSize = scaleHeight(49);

        FrameLayout.LayoutParams ivUserPicLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicLeft).getLayoutParams();
        ivUserPicLeftParams.height = ivUserPicLeftheightSize;
        ivUserPicLeftParams.width = ivUserPicLeftheightSize;
        ivUserPicLeftParams.bottomMargin = (int) (ivUserPicLeftheightSize * 8 / 71);

        int TurnLottiLeftheightSize = scaleHeight(72);

        FrameLayout.LayoutParams TurnLottiLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieLeft).getLayoutParams();
        TurnLottiLeftParams.height = TurnLottiLeftheightSize;
        TurnLottiLeftParams.width = TurnLottiLeftheightSize;
        TurnLottiLeftParams.bottomMargin = (int) (TurnLottiLeftheightSize * 7 / 72);
        TurnLottiLeftParams.rightMargin = (int) (TurnLottiLeftheightSize * .5f / 72);


        int WinLottiLeftheightSize = scaleHeight(77);

        FrameLayout.LayoutParams WinLottiLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinLeft).getLayoutParams();
        WinLottiLeftParams.width = WinLottiLeftheightSize * 125 / 77;
        WinLottiLeftParams.topMargin = WinLottiLeftheightSize / 77;
        WinLottiLeftParams.height = WinLottiLeftheightSize;

        int txtWinLottiLeftSize = scaleHeight(14);

        FrameLayout.LayoutParams txtWinLottiLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinLeft).getLayoutParams();
        txtWinLottiLeftParams.width = txtWinLottiLeftSize * 61 / 14;
        txtWinLottiLeftParams.topMargin = txtWinLottiLeftSize * 3 / 14;
        txtWinLottiLeftParams.height = txtWinLottiLeftSize;

        int NameLeftheightSize = scaleHeight(22);

        FrameLayout.LayoutParams NameLeftonParams = (FrameLayout.LayoutParams) findViewById(R.id.linNameL).getLayoutParams();
        NameLeftonParams.height = NameLeftheightSize;
        NameLeftonParams.width = (int) (NameLeftheightSize * 59 / 22);
        NameLeftonParams.topMargin = (int) (NameLeftheightSize * 19 / 22);

        int IconLeftheightSize = scaleHeight(27);

        FrameLayout.LayoutParams IconLeftonParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandLeft).getLayoutParams();
        IconLeftonParams.height = IconLeftheightSize;
        IconLeftonParams.width = IconLeftheightSize;
        IconLeftonParams.rightMargin = (int) (IconLeftheightSize * -7 / 27);
        IconLeftonParams.topMargin = (int) (IconLeftheightSize * 7 / 27);

        int IconLftheightSize = scaleHeight(20);

        FrameLayout.LayoutParams IconLftParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconLeft).getLayoutParams();
        IconLftParams.height = IconLftheightSize;
        IconLftParams.width = IconLftheightSize;
        // This is the mirror of the right seat's negative leftMargin.
        IconLftParams.rightMargin = (int) (IconLftheightSize * -25 / 20);
        IconLftParams.bottomMargin = (int) (IconLftheightSize * 5 / 20);



        int LeftWinnerheightSize = scaleHeight(34);

        FrameLayout.LayoutParams LeftWinnerParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagLeft).getLayoutParams();
        LeftWinnerParams.width = (int) (LeftWinnerheightSize * 50 / 34);
        LeftWinnerParams.height = LeftWinnerheightSize;
        LeftWinnerParams.leftMargin = (int) (LeftWinnerheightSize * -3 / 34);
        LeftWinnerParams.topMargin = (int) (LeftWinnerheightSize * -18 / 34);
        //End Layout User Leeft
        //Start Layout Buy Coins
        int WidthBuySize = scaleHeight(33);

        FrameLayout.LayoutParams BuyParams = (FrameLayout.LayoutParams) findViewById(R.id.ivBuyCoins).getLayoutParams();
        BuyParams.width = (int) (WidthBuySize * 95 / 33);
        BuyParams.rightMargin = (int) (WidthBuySize * 125 / 33);
        BuyParams.topMargin = (int) (WidthBuySize * 10 / 33);
        BuyParams.height = WidthBuySize;
        //END Layout Buy Coins

        //Start Layout Round Details
        int frmRoundDetailsheightSize = scaleHeight(62);

        FrameLayout.LayoutParams frmRoundDetailsParams = (FrameLayout.LayoutParams) findViewById(R.id.frmRoundDetails).getLayoutParams();
        frmRoundDetailsParams.width = (int) (frmRoundDetailsheightSize * 120 / 62);
        // The chained assignment gives the top, right and left margins the same value. A size of
        // 124 gives 10 for each.
        frmRoundDetailsParams.topMargin = frmRoundDetailsParams.rightMargin = frmRoundDetailsParams.leftMargin = (int) (frmRoundDetailsheightSize * 5 / 62);
        frmRoundDetailsParams.height = (int) (frmRoundDetailsheightSize);

        findViewById(R.id.frmRoundDetails).setPadding(0, scaleHeight(3), scaleHeight(2), scaleHeight(5));

        //End Layout Round Details
        //Start Layout llActionButtons
        FrameLayout.LayoutParams LparamsAction = (FrameLayout.LayoutParams) findViewById(R.id.llActionButtons).getLayoutParams();
        // Top and left margins are both set to the same scaled 4 units.
        LparamsAction.topMargin = LparamsAction.leftMargin = scaleHeight(4);


        // One size is shared by all four action buttons so they stay equal squares. Each also gets
        // a left margin of 8/45 of that size.
        int LblBack = scaleHeight(45);



        LinearLayout.LayoutParams LparamsBack = (LinearLayout.LayoutParams) findViewById(R.id.btnBack).getLayoutParams();
        LparamsBack.height = LblBack;
        LparamsBack.width = LblBack;
        LparamsBack.leftMargin = (int) (LblBack * 8 / 45);
        //Scoreboard
        LinearLayout.LayoutParams btnScoreboardParams = (LinearLayout.LayoutParams) findViewById(R.id.btnScoreboard).getLayoutParams();
        btnScoreboardParams.height = LblBack;
        btnScoreboardParams.width = LblBack;
        btnScoreboardParams.leftMargin = (int) (LblBack * 8 / 45);
        //History
        LinearLayout.LayoutParams btnHistoryParams = (LinearLayout.LayoutParams) findViewById(R.id.btnHistory).getLayoutParams();
        btnHistoryParams.height = LblBack;
        btnHistoryParams.width = LblBack;
        btnHistoryParams.leftMargin = (int) (LblBack * 8 / 45);


        LinearLayout.LayoutParams btncardsParams = (LinearLayout.LayoutParams) findViewById(R.id.btncardsHistory).getLayoutParams();
        btncardsParams.height = LblBack;
        btncardsParams.width = LblBack;
        btncardsParams.leftMargin = (int) (LblBack * 8 / 45);
        //En ActionButtons

        //Start Layout SettingPopup
        int SettingPopupsizeSize = scaleHeight(312);

        // The popup keeps a 245:312 aspect. A height of 624 gives a width of 490.
        FrameLayout.LayoutParams SettingPopupsizeParams = (FrameLayout.LayoutParams) findViewById(R.id.SettingPopup).getLayoutParams();
        SettingPopupsizeParams.width = (int) (SettingPopupsizeSize * 245 / 312);
        SettingPopupsizeParams.leftMargin = (int) (SettingPopupsizeSize * 5 / 312);
        SettingPopupsizeParams.topMargin = (int) (SettingPopupsizeSize * 15 / 312);
        SettingPopupsizeParams.height = SettingPopupsizeSize;

        //start leav Table
        int LeavTableSize = scaleHeight(47);

        LinearLayout.LayoutParams LeavTableParams = (LinearLayout.LayoutParams) findViewById(R.id.LeaveTable).getLayoutParams();
        LeavTableParams.width = (int) (LeavTableSize * 210 / 47);
        LeavTableParams.topMargin = (int) (LeavTableSize * 30 / 47);
        LeavTableParams.height = LeavTableSize;
        //start sep leav Table
        int etLtSize = scaleHeight(15);

        // Both separators share etLtSize and the 220:15 width ratio. Only the second gets a
        // negative bottom margin.
        LinearLayout.LayoutParams secParams = (LinearLayout.LayoutParams) findViewById(R.id.sep1).getLayoutParams();
        secParams.width = (int) (etLtSize * 220 / 15);
        secParams.height = etLtSize;

        LinearLayout.LayoutParams secondLtParams = (LinearLayout.LayoutParams) findViewById(R.id.sep2).getLayoutParams();
        secondLtParams.width = (int) (etLtSize * 220 / 15);
        secondLtParams.bottomMargin = (int) (etLtSize * -10 / 15);
        secondLtParams.height = etLtSize;

        int VibThrSize = scaleHeight(36);
        //VibrationCheck
        LinearLayout.LayoutParams VibParams = (LinearLayout.LayoutParams) findViewById(R.id.VibrationCheck).getLayoutParams();
        VibParams.width = (int) (VibThrSize * 80 / 36);

        VibParams.height = VibThrSize;

        int SoundThrSize = scaleHeight(36);
        //SoundCheck
        LinearLayout.LayoutParams SoundParams = (LinearLayout.LayoutParams) findViewById(R.id.SoundCheck).getLayoutParams();
        SoundParams.width = (int) (SoundThrSize * 80 / 36);
        SoundParams.height = SoundThrSize;


        int SoundFRSize = scaleHeight(65);

        // All four frames share one size. frameTable1 and frameTable2 overlap the next row by 9/65
        // of it, frameTable3 and frameTable4 by 7/65.
        LinearLayout.LayoutParams F1Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable1).getLayoutParams();
        F1Params.width = (int) (SoundFRSize * 95 / 65);
        F1Params.bottomMargin = (int) (SoundFRSize * -9 / 65);
        F1Params.height = SoundFRSize;

        LinearLayout.LayoutParams F2Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable2).getLayoutParams();
        F2Params.width = (int) (SoundFRSize * 95 / 65);
        F2Params.bottomMargin = (int) (SoundFRSize * -9 / 65);
        F2Params.height = SoundFRSize;

        LinearLayout.LayoutParams F3Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable3).getLayoutParams();
        F3Params.width = (int) (SoundFRSize * 95 / 65);
        F3Params.bottomMargin = (int) (SoundFRSize * -7 / 65);
        F3Params.height = SoundFRSize;
        LinearLayout.LayoutParams F4Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable4).getLayoutParams();
        F4Params.width = (int) (SoundFRSize * 95 / 65);
        F4Params.bottomMargin = (int) (SoundFRSize * -7 / 65);
        F4Params.height = SoundFRSize;


        //End Layout SettingPopup


        FrameLayout.LayoutParams myCardContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.ivMyCard7).getLayoutParams();
        myCardContainerParams.width = cardWidth;
        myCardContainerParams.height = cardHeight;


        int CenterCardsTotalContainerMainHeightSize = scaleHeight(185);

        FrameLayout.LayoutParams centerCardsTotalContainerMainParams = (FrameLayout.LayoutParams) findViewById(R.id.frmCenterCardCotainer_main).getLayoutParams();
        centerCardsTotalContainerMainParams.height = CenterCardsTotalContainerMainHeightSize;

        centerCardsTotalContainerMainParams.bottomMargin = (int) (CenterCardsTotalContainerMainHeightSize * 34 / 185);

        int CenterCardsTotalContainerHeightSize = scaleHeight(168);
        FrameLayout.LayoutParams centerCardsTotalContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmCenterCardCotainer).getLayoutParams();
        centerCardsTotalContainerParams.width = (int) (CenterCardsTotalContainerHeightSize * 280 / 168);
        centerCardsTotalContainerParams.height = CenterCardsTotalContainerHeightSize;

        FrameLayout.LayoutParams tvTitleTCContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.tvTitleTCContainer).getLayoutParams();
        tvTitleTCContainerParams.topMargin = scaleHeight(5);

        int cardTitle = scaleHeight(45);
        FrameLayout.LayoutParams cardTitleCDparams = (FrameLayout.LayoutParams) findViewById(R.id.btnPush).getLayoutParams();
        cardTitleCDparams.width = cardTitle * 100 / 45;
        cardTitleCDparams.height = cardTitle;

        int centerCardSlotSize = scaleHeight(90);

        // These three values are shared by the three centre slots and their backgrounds so each
        // card lands exactly on its background. Slot 1 is offset with rightMargin and slot 3 with
        // leftMargin by the same amount, and slot 2 stays centred. A slot size of 180 gives a
        // width of 140, a bottom margin of 78 and a side offset of 160.
        int width = (int) (centerCardSlotSize * 70 / 90);
        int bottomCenterMargin = (int) (centerCardSlotSize * 39 / 90);
        int sideCenterMargin = (int) (centerCardSlotSize * 80 / 90);



        // This must match ivCentercard1's width, margins and height below, or the card and its
        // background drift apart.
        FrameLayout.LayoutParams centerCard1BackgroundParams = (FrameLayout.LayoutParams) findViewById(R.id.ivCentercard1background).getLayoutParams();
        centerCard1BackgroundParams.width = width;
        centerCard1BackgroundParams.bottomMargin = bottomCenterMargin;
        centerCard1BackgroundParams.rightMargin = sideCenterMargin;
        centerCard1BackgroundParams.height = centerCardSlotSize;


        FrameLayout.LayoutParams centerCard2BackgroundParams = (FrameLayout.LayoutParams) findViewById(R.id.ivCentercard2background).getLayoutParams();
        centerCard2BackgroundParams.width = width;
        centerCard2BackgroundParams.bottomMargin = bottomCenterMargin;
        centerCard2BackgroundParams.height = centerCardSlotSize;



        FrameLayout.LayoutParams centerCard3BackgroundParams = (FrameLayout.LayoutParams) findViewById(R.id.ivCentercard3background).getLayoutParams();
        centerCard3BackgroundParams.width = width;
        centerCard3BackgroundParams.bottomMargin = bottomCenterMargin;
        centerCard3BackgroundParams.leftMargin = sideCenterMargin;
        centerCard3BackgroundParams.height = centerCardSlotSize;


        FrameLayout.LayoutParams centerCard1Params = (FrameLayout.LayoutParams) findViewById(R.id.ivCentercard1).getLayoutParams();
        centerCard1Params.width = width;
        centerCard1Params.bottomMargin = bottomCenterMargin;
        centerCard1Params.rightMargin = sideCenterMargin;
        centerCard1Params.height = centerCardSlotSize;
        // The padding of 4 scaled units on every side keeps the card image inside its slot's
        // background.
        findViewById(R.id.ivCentercard1).setPadding(scaleHeight(4), scaleHeight(4), scaleHeight(4), scaleHeight(4));


        FrameLayout.LayoutParams centerCard2Params = (FrameLayout.LayoutParams) findViewById(R.id.ivCentercard2).getLayoutParams();
        centerCard2Params.width = width;
        centerCard2Params.bottomMargin = bottomCenterMargin;
        centerCard2Params.height = centerCardSlotSize;
        findViewById(R.id.ivCentercard2).setPadding(scaleHeight(4), scaleHeight(4), scaleHeight(4), scaleHeight(4));



        FrameLayout.LayoutParams centerCard3Params = (FrameLayout.LayoutParams) findViewById(R.id.ivCentercard3).getLayoutParams();
        centerCard3Params.width = width;
        centerCard3Params.bottomMargin = bottomCenterMargin;
        centerCard3Params.leftMargin = sideCenterMargin;
        centerCard3Params.height = centerCardSlotSize;
        findViewById(R.id.ivCentercard3).setPadding(scaleHeight(4), scaleHeight(4), scaleHeight(4), scaleHeight(4));

        // From here on, margins are in card units. cardHeight/Card.sizeUnit is one unit, so they
        // scale with the card rather than with scaleHeight. Card.sizeUnit must be non-zero, or
        // these int divisions throw ArithmeticException.
        FrameLayout.LayoutParams pileCardParams = (FrameLayout.LayoutParams) findViewById(R.id.ivPile).getLayoutParams();
        pileCardParams.width = cardWidth;
        pileCardParams.height = cardHeight;
        // For example, cardHeight 100 with Card.sizeUnit 100 lifts the pile by 37.
        pileCardParams.bottomMargin = cardHeight * 37 / Card.sizeUnit;

        // The thrown card sits 7 card units below its anchor and is the same size as every other
        // card view.
        FrameLayout.LayoutParams bottomThrownCardsParams = (FrameLayout.LayoutParams) bottomThrownCard.getLayoutParams();
        bottomThrownCardsParams.width = cardWidth;
        bottomThrownCardsParams.height = cardHeight;
        bottomThrownCardsParams.topMargin = cardHeight * 7 / Card.sizeUnit;


        FrameLayout.LayoutParams ivPlayer2Params = (FrameLayout.LayoutParams) ivPlayer2.getLayoutParams();
        ivPlayer2Params.width = cardWidth;
        ivPlayer2Params.height = cardHeight;
        ivPlayer2Params.bottomMargin = cardHeight * 25 / Card.sizeUnit;
        // The negative leftMargin here and the positive one on ivPlayer4 put these two views on
        // opposite sides, 37 and 35 card units out. Java truncates toward zero, so 100*-37/100 is
        // -37 while 90*-37/100 is -33.
        ivPlayer2Params.leftMargin = cardHeight * -37 / Card.sizeUnit;

        FrameLayout.LayoutParams ivPlayer3Params = (FrameLayout.LayoutParams) ivPlayer3.getLayoutParams();
        ivPlayer3Params.width = cardWidth;
        ivPlayer3Params.height = cardHeight;
        // ivPlayer3 has no side offset. It is lifted the furthest, at 57 card units.
        ivPlayer3Params.bottomMargin = cardHeight * 57 / Card.sizeUnit;

        FrameLayout.LayoutParams ivPlayer4Params = (FrameLayout.LayoutParams) ivPlayer4.getLayoutParams();
        ivPlayer4Params.width = cardWidth;
        ivPlayer4Params.height = cardHeight;
        ivPlayer4Params.bottomMargin = cardHeight * 27 / Card.sizeUnit;
        ivPlayer4Params.leftMargin = cardHeight * 35 / Card.sizeUnit;

        // The banner keeps a 500:282 aspect and is raised by 20/282 of its height. A height of 564
        // gives a width of 1000 and a margin of 40.
        int ivBrokenBannerSize = scaleHeight(282);
        FrameLayout.LayoutParams ivBrokenBannerParams = (FrameLayout.LayoutParams) ivBrokenBanner.getLayoutParams();
        ivBrokenBannerParams.width = ivBrokenBannerSize * 500 / 282;
        ivBrokenBannerParams.height = ivBrokenBannerSize;
        ivBrokenBannerParams.bottomMargin = ivBrokenBannerSize * 20 / 282;




    }
}
