/*
 * Tracks play state: per-character affection scores, unlock and event flags, the current place and
 * sub-place, and a day/hour/minute clock. The constructor fills 1-based lookup tables of places,
 * sub-places, travel minutes and dialog text for each time band. moveTo reads those tables to
 * return the minutes a move costs, and the caller is left to apply that to the clock. save
 * flattens characters, location and clock into one fixed-width string stored through MGW, and load
 * parses the same layout back. Image getters build request paths with MGW.buildUrl, block on
 * MGW.fetchBytes and decode the bytes; dialog and map-image choices take the hour from MGW.dialog,
 * not from this object's hour field.
 */
import java.util.Timer;

import javax.microedition.lcdui.Image;

public class GameProgress {
   /**
    * characterCount and rosterSize are both 11: the loops over characters use characterCount while
    * the arrays are sized from rosterSize, so a larger characterCount would run past the arrays.
    */
   public final int characterCount = 11; // キャラ数
   public final int statCount = 8;
   /**
    * eventCount bounds the loops over event flags and must not exceed maxEventSlots, which sizes
    * those arrays.
    */
   public final int eventCount = 20; // イベント数

   private final int placeIndexA = 1;
   private final int placeIndexB = 2;
   private final int placeIndexC = 3;
   private final int placeIndexD = 4;

   public final int placeCount = 5;
   public final int rosterSize = 11;

   private String[] characterNames;
   private int[] affection;
   private int[] unlocked;

   private int[][] eventFlags;

   public String[] placeNames;

   /**
    * Play starts at place 1, sub-place 2. hasSubmaps is true for place 1, so getCurrentPlaceName
    * shows the sub-place name.
    */
   private int currentMap = placeIndexA;
   private int currentSubmap = 2;

   private String lastMessage = "";

   /**
    * All place tables are 1-based with index 0 unused. travelTimes[from][to] is minutes between
    * places and submapCounts is the number of sub-places. placeDialogs and submapDialogs are
    * indexed last by the time band 1 to 4 from getTimeBand. travelCosts[place][from][to] is
    * minutes between sub-places of one place.
    */
   public int[][] travelTimes;
   public int[] submapCounts;
   public String[][] placeDialogs;
   public String[][] submapNames;
   public int[][][] travelCosts;
   public String[][][] submapDialogs;

   public final int startHour = 7;

   /**
    * meetDay and minHourToMeet gate isReadyToMeet, and meetDay is also the base of getDaysLeft.
    */
   private final int meetDay = 8;
   private final int minHourToMeet = 7;

   private final int lateHour = 7;
   private final int hoursPerDay = 24;

   private final int maxEventSlots = 20;
   private final int maxWalkSteps = 15;

   // Title lines per day, indexed by day number
   private String[][] dayTitles;

   /**
    * Every per-character array gets rosterSize + 1 slots so that ids 1 to 11 index directly and
    * slot 0 stays unused.
    */
   public GameProgress() {
      characterNames = new String[rosterSize + 1];
      eventFlags = new int[rosterSize + 1][maxEventSlots + 1];
      affection = new int[rosterSize + 1];
      unlocked = new int[rosterSize + 1];

      characterNames[1] = "露露 美拉达";
      characterNames[2] = "宇纳 友香";
      characterNames[3] = "大桥 瞳";
      characterNames[4] = "上田 由纪";
      characterNames[5] = "奈川 舞";
      characterNames[6] = "樱井 理惠";
      characterNames[7] = "羽下 惠";
      characterNames[8] = "川名 沙织";
      characterNames[9] = "加山 裕二";
      characterNames[10] = "肉村 秃雄";
      characterNames[11] = "满子.骨美.飞绘";

      // The new arrays already hold zeros, so a fresh object reports no affection, nothing
      // unlocked and no events seen.
      for (int i = 1; i <= characterCount; i++) {
         affection[i] = 0;
         unlocked[i] = 0;

         for (int k = 1; k <= eventCount; k++) {
            eventFlags[i][k] = 0;
         }
      }

      placeNames = new String[placeCount + 1];
      travelTimes = new int[placeCount + 1][placeCount + 1];
      placeDialogs = new String[placeCount + 1][5];
      submapCounts = new int[placeCount + 1];
      submapNames = new String[placeCount + 1][];
      travelCosts = new int[placeCount + 1][][];
      submapDialogs = new String[placeCount + 1][][];

      placeNames[1] = "自己的家";
      placeNames[2] = "公园";
      placeNames[3] = "学校";
      placeNames[4] = "便利店";
      placeNames[5] = "繁华街道";

      travelTimes[1][1] = 0;
      travelTimes[1][2] = 15;
      travelTimes[1][3] = 30;
      travelTimes[1][4] = 30;
      travelTimes[1][5] = 30;

      travelTimes[2][1] = 15;
      travelTimes[2][2] = 0;
      travelTimes[2][3] = 15;
      travelTimes[2][4] = 15;
      travelTimes[2][5] = 30;

      travelTimes[3][1] = 30;
      travelTimes[3][2] = 15;
      travelTimes[3][3] = 0;
      travelTimes[3][4] = 15;
      travelTimes[3][5] = 30;

      travelTimes[4][1] = 30;
      travelTimes[4][2] = 15;
      travelTimes[4][3] = 15;
      travelTimes[4][4] = 0;
      travelTimes[4][5] = 15;

      travelTimes[5][1] = 30;
      travelTimes[5][2] = 30;
      travelTimes[5][3] = 15;
      travelTimes[5][4] = 15;
      travelTimes[5][5] = 0;

      // hasSubmaps treats counts of 0 or 1 as no sub-places, so only places 1 and 3 use the
      // sub-place tables.
      submapCounts[1] = 2;
      submapCounts[2] = 0;
      submapCounts[3] = 6;
      submapCounts[4] = 0;
      submapCounts[5] = 0;

      placeDialogs[2][1] = "早上的公园空无一人……其实这里中午也没什么人……那么，接下来做什么呢？";
      placeDialogs[2][2] = "这是个很不错的公园，可以看到港口。这附近很闲静。那么，接下来做什么呢？";
      placeDialogs[2][3] = "唔，情侣们渐渐增加了……感到有点寂寞，还是离开吧……";
      placeDialogs[2][4] = "晚上公园是情侣们的天下。不爽，还是离开吧。";

      placeDialogs[4][1] = "这里的便利店总是学生成群。可是现在没人。还是去别的地方吧。";
      placeDialogs[4][2] = "社团活动开始前，学生们都在买便当。反正我肚子也不饿，去别的地方吧。";
      placeDialogs[4][3] = "人是不少，可是没几个认识的。还是去别的地方吧。";
      placeDialogs[4][4] = "这里的便利店是24小时营业的。很晚都开着。没什么人，还是去别的地方吧。";

      placeDialogs[5][1] = "这里是最繁华的街道。一大早就有很多人。好像没熟人，还是去别的地方吧。";
      placeDialogs[5][2] = "中午的繁华街道人声鼎沸。好像没熟人，还是去别的地方吧。";
      placeDialogs[5][3] = "来到了繁华街道。天色晚了，这附近治安不太好，还是去别的地方吧。";
      placeDialogs[5][4] = "唔，晚上的繁华街道果然和白天截然不同。有很多奇怪的店家在招揽客人。没认识的人，还是去别的地方吧。";

      submapNames[1] = new String[submapCounts[1]+1];
      travelCosts[1] = new int[submapCounts[1]+1][submapCounts[1]+1];
      submapNames[1][1] = "门前";
      submapNames[1][2] = "房间里";
      travelCosts[1][2][1] = 0;
      travelCosts[1][1][2] = 15;
      travelCosts[1][2][1] = 15;
      travelCosts[1][1][1] = 0;

      // Places without sub-places still get 1-by-1 tables, so lookups with sub-place 0 stay in
      // bounds.
      submapNames[2] = new String[submapCounts[2]+1];
      travelCosts[2] = new int[submapCounts[2]+1][submapCounts[2]+1];

      submapNames[3] = new String[submapCounts[3]+1];
      travelCosts[3] = new int[submapCounts[3]+1][submapCounts[3]+1];
      submapNames[3][1] = "校门";
      submapNames[3][2] = "教室";
      submapNames[3][3] = "办公室";
      submapNames[3][4] = "保健室";
      submapNames[3][5] = "游泳池";
      submapNames[3][6] = "体育馆";
      travelCosts[3][1][1] = 0;
      travelCosts[3][1][2] = 10;
      travelCosts[3][1][3] = 10;
      travelCosts[3][1][4] = 10;
      travelCosts[3][1][5] = 10;
      travelCosts[3][1][6] = 10;
      travelCosts[3][2][1] = 10;
      travelCosts[3][2][2] = 0;
      travelCosts[3][2][3] = 10;
      travelCosts[3][2][4] = 10;
      travelCosts[3][2][5] = 10;
      travelCosts[3][2][6] = 10;
      travelCosts[3][3][1] = 10;
      travelCosts[3][3][2] = 10;
      travelCosts[3][3][3] = 0;
      travelCosts[3][3][4] = 10;
      travelCosts[3][3][5] = 10;
      travelCosts[3][3][6] = 10;
      travelCosts[3][4][1] = 10;
      travelCosts[3][4][2] = 10;
      travelCosts[3][4][3] = 10;
      travelCosts[3][4][4] = 0;
      travelCosts[3][4][5] = 10;
      travelCosts[3][4][6] = 10;
      travelCosts[3][5][1] = 10;
      travelCosts[3][5][2] = 10;
      travelCosts[3][5][3] = 10;
      travelCosts[3][5][4] = 10;
      travelCosts[3][5][5] = 0;
      travelCosts[3][5][6] = 10;
      travelCosts[3][6][1] = 10;
      travelCosts[3][6][2] = 10;
      travelCosts[3][6][3] = 10;
      travelCosts[3][6][4] = 10;
      travelCosts[3][6][5] = 10;
      travelCosts[3][6][6] = 0;

      submapNames[4] = new String[submapCounts[4]+1];
      travelCosts[4] = new int[submapCounts[4]+1][submapCounts[4]+1];

      submapNames[5] = new String[submapCounts[5]+1];
      travelCosts[5] = new int[submapCounts[5]+1][submapCounts[5]+1];

      // submapDialogs exists only for places 1 and 3. getDialogLines reads it only when
      // hasSubmapsHere is true, and that holds for just those places.
      submapDialogs[1] = new String[submapCounts[1]+1][5];
      submapDialogs[1][1][1] = "唔，这里没人。接下来去哪呢？";
      submapDialogs[1][1][2] = "虽说是中午，这里却还是很安静。这里没人，接下来去哪呢？";
      submapDialogs[1][1][3] = "这里没人……接下来去哪呢？";
      submapDialogs[1][1][4] = "我家冷冷清清的，没人等我回来……呆在这里也不是办法。那么，接下来做什么呢？";
      submapDialogs[1][2][1] = "唔，令人神清气爽的早晨。呆在这里总觉得有点寂寞。接下来去哪呢？";
      submapDialogs[1][2][2] = "大白天的，我一个人在房间里……真是寂寞啊……还是出去吧。";
      submapDialogs[1][2][3] = "唔，来到房间里，我不禁吟起诗来：“在夕阳的映衬下，我越发英俊了！”……我是不是太闲了……接下来做什么呢？";
      submapDialogs[1][2][4] = "唔，好闲～。那么，接下来做什么呢？";

      submapDialogs[3] = new String[submapCounts[3]+1][5];
      submapDialogs[3][1][1] = "来到了“麻烦学园”的校门口。四下无人，接下来去哪呢？";
      submapDialogs[3][1][2] = "今天休息，没什么人。那么，接下来做什么呢？";
      submapDialogs[3][1][3] = "传来了参加社团活动的女孩子们的声音。虽然很想一直听下去，不过我可没那么多时间……还是去别的地方吧。";
      submapDialogs[3][1][4] = "真是少根筋的学校。那么晚了，竟然还是大门敞开。接下来做什么呢？";
      submapDialogs[3][2][1] = "教室里空无一人。没什么好玩的……可以说什么也没有。那么，接下来做什么呢？";
      submapDialogs[3][2][2] = "没人补课吗？空无一人，还是离开吧。";
      submapDialogs[3][2][3] = "黑板上好象写了什么字……笨蛋！！……还是去别的地方吧。";
      submapDialogs[3][2][4] = "喂！有人吗……这种时候不会有人的吧！还是去别的地方吧。";
      submapDialogs[3][3][1] = "这里是我最讨厌的教师办公室。由纪老师也不在，还是赶快离开吧……";
      submapDialogs[3][3][2] = "老呆在这种地方也不是办法。去别的地方吧。";
      submapDialogs[3][3][3] = "由纪老师和班长都不在。还是去别的地方吧。";
      submapDialogs[3][3][4] = "昏昏暗暗的，感觉真不爽。还是赶快离开。";
      submapDialogs[3][4][1] = "随便进去的话，由纪老师会生气的。还是赶快离开。";
      submapDialogs[3][4][2] = "咦？由纪老师不在……还是去别的地方吧。";
      submapDialogs[3][4][3] = "天色已经很晚了。还是去别的地方吧。";
      submapDialogs[3][4][4] = "晚上的保健室……好恐怖啊！赶快离开。";
      submapDialogs[3][5][1] = "切！难得看到个泳装美眉，一转眼竟然不见了！友香也不在，过会再来吧。";
      submapDialogs[3][5][2] = "唔，还是没人。游泳社团应该是傍晚开始活动的，等下再来吧。";
      submapDialogs[3][5][3] = "哎！？友香和沙织都不在。老呆在这里也不是办法，还是去别的地方吧。";
      submapDialogs[3][5][4] = "晚上的游泳池一片漆黑……似乎会有怪物从泳池里伸出手来，抓住人的脚拖下水……越想越可怕……还是去别的地方吧。";
      submapDialogs[3][6][1] = "这里是体育馆后门，不良学生经常做坏事的地方。没人，还是去别的地方吧。";
      submapDialogs[3][6][2] = "地上有几个烟屁股。这里真是不良学生的聚集地。";
      submapDialogs[3][6][3] = "没人，还是去别的地方吧。";
      submapDialogs[3][6][4] = "晚上体育馆的后门什么也没有。还是赶快去别的地方吧。";

      // Rows 1 to 8 each hold two title lines, and getDayEvent indexes the rows directly by day.
      dayTitles = new String[9][2];
      dayTitles[1][0] = "有爱……";
      dayTitles[1][1] = "能使鬼推磨？";
      dayTitles[2][0] = "冲击！！";
      dayTitles[2][1] = "眼眸中深藏的爱恋";
      dayTitles[3][0] = "危险！？";
      dayTitles[3][1] = "保健室里的怪事！";
      dayTitles[4][0] = "地狱的使者是";
      dayTitles[4][1] = "转校生……？";
      dayTitles[5][0] = "四方方的";
      dayTitles[5][1] = "游泳池！？";
      dayTitles[6][0] = "月光下的";
      dayTitles[6][1] = "恋爱……？";
      dayTitles[7][0] = "天堂还是地狱！？";
      dayTitles[7][1] = "最后冲刺！";
      dayTitles[8][0] = "命运之日……";
      dayTitles[8][1] = "";
   }

   /**
    * Reads the record "name" and splits it at the first "," and the first "." into a character
    * block, a location block and a clock block, in the layout save writes.
    */
   public void load() {
      try {
         String str = new String(MGW.readRecord("name"));

         String str2 = str.substring(0, str.indexOf(","));
         String str3 = str.substring(str.indexOf(",") + 1, str.indexOf("."));
         String str4 = str.substring(str.indexOf(".") + 1);

         int index = 0;

         for (int i = 1; i <= characterCount; i++) {
            // Each character takes 24 digits: 3 for affection, 1 for unlock and 20 for event
            // flags. The 11 characters therefore fill positions 0 to 263 of the first block.
            affection[i] = Integer.parseInt(str2.substring(index, index + 3));
            index += 3;
            unlocked[i] = Integer.parseInt(str2.substring(index, index + 1));
            index += 1;

            for (int k = 1; k <= eventCount; k++) {
               eventFlags[i][k] = Integer.parseInt(str2.substring(index, index + 1));
               index += 1;
            }
         }

         // Location and clock are applied only when their blocks are exactly 4 and 6 characters
         // long; otherwise the current values stay.
         if (str3.length() == 4) {
            this.currentMap = Integer.parseInt(str3.substring(0, 2));
            this.currentSubmap = Integer.parseInt(str3.substring(2, 4));
         }

         if (str4.length() == 6) {
            this.day = Integer.parseInt(str4.substring(0, 2));
            this.hour = Integer.parseInt(str4.substring(2, 4));
            this.minute = Integer.parseInt(str4.substring(4, 6));
         }

      } catch (Exception e) {
         // A read or parse failure opens the menu through MGW. Fields parsed before the failure
         // keep their new values.
         MGW.openMenu();
      }
   }

   /**
    * Builds the string in the order load reads it. For example, place 3 and sub-place 2 become two
    * 2-wide fields, and day 2, hour 13, minute 5 become three 2-wide fields, giving the 4- and
    * 6-character blocks that load checks for.
    */
   public void save() {
      try {
         String str = "";

         for (int i = 1; i <= characterCount; i++) {
            str += MGW.padNumber(affection[i], 3);
            str += MGW.padNumber(unlocked[i], 1);
            for (int k = 1; k <= eventCount; k++) {
               // Flags are written without padding, so load's one-digit reads line up only while
               // each flag is a single digit; the setters here store only 0 or 1.
               str += Integer.toString(eventFlags[i][k]);
            }
         }

         str += ",";

         str += MGW.padNumber(this.currentMap, 2);
         str += MGW.padNumber(this.currentSubmap, 2);

         str += ".";

         str += MGW.padNumber(this.day, 2);
         str += MGW.padNumber(this.hour, 2);
         str += MGW.padNumber(this.minute, 2);

         MGW.saveString("name", str);
      } catch (Exception e) {
         MGW.openMenu();
      }
   }

   // ★★★★★★★★★★ キャラクタ情報関係

   public String getCharacterName(int charaId) {
      // Ids above rosterSize give an empty string rather than an index error.
      if (charaId <= rosterSize) {
         return this.characterNames[charaId];
      }

      return "";
   }

   public int getAffection(int id) {
      // Only ids 1 to 8 (characterCount - 3) carry affection, and higher ids read as 0.
      if (id <= characterCount-3) {
         return this.affection[id];
      }
      return 0;
   }

   public boolean isFavorite(int id) {
      if (id <= characterCount-3) {
         // A character becomes a favorite at 80 or more, within the 0 to 100 range that
         // changeAffection keeps.
         return this.affection[id] >= 80;
      }
      return false;
   }

   public boolean isUnlocked(int characterId) {
      return this.unlocked[characterId] == 1;
   }

   /**
    * Mode 0 adds val, mode 1 subtracts it, and any other mode sets it. A val outside 0 to 100 or
    * an id above 8 skips the change. For example, at 95, changeAffection(id, 10, 0) gives 105, and
    * the clamp below turns that into 100.
    */
   public void changeAffection(int id, int val, int mode) {
      if ((val >= 0) && (val <= 100) && (id <= characterCount-3)) {
         if (mode == 0)
            this.affection[id] += val;
         else if (mode == 1)
            this.affection[id] -= val;
         else {
            this.affection[id] = val;
         }
      }

      // The clamp runs even when the change above was skipped.
      if (this.affection[id] < 0)
         this.affection[id] = 0;
      if (this.affection[id] > 100)
         this.affection[id] = 100;
   }

   public void unlock(int characterId) {
      this.unlocked[characterId] = 1;
   }

   public boolean isEventSeen(int characterId, int eventId) {
      return this.eventFlags[characterId][eventId] == 1;
   }

   public void markEventSeen(int characterId, int eventId) {
      // Recording any event also marks the character unlocked, so isUnlocked turns true after that
      // character's first event.
      this.eventFlags[characterId][eventId] = 1;
      unlock(characterId);
   }

   public Image getCharaImage(int charaId, int subId) {
      // The size sent is whatever MGW.getTier returns; a size of 0 makes fetchCharaImage return
      // null without a request.
      return fetchCharaImage(charaId, subId, MGW.getTier());
   }

   /**
    * With size 0, no request is made and null is returned.
    */
   public Image fetchCharaImage(int charaId, int subId, int size) {
      // No request is made when both ids are below 1; one positive id is enough to go ahead.
      if (size == 0 || (charaId < 1 && subId < 1))
         return null;

      Image img = null;

      String url = MGW.buildUrl("/trouble/appif/getimage.php?mode=C&id=" + Integer.toString(charaId) + "&subid="
            + Integer.toString(subId) + "&size=" + Integer.toString(size));
      System.out.println("getCharaImage url = " + url);

      // A TickTask runs at once and then every second while fetchBytes blocks; cancel stops it
      // once the fetch returns.
      Timer loadTimer = new Timer();
      TickTask loadTickTask = new TickTask();
      loadTimer.schedule(loadTickTask, 0, 1000);

      byte[] img_bin = MGW.fetchBytes(url);

      loadTimer.cancel();
      loadTimer = null;
      loadTickTask = null;

      // A null or empty response, or bytes that Image.createImage rejects, all end as null.
      if ((img_bin != null) && (img_bin.length > 0)) {
         try {
            img = Image.createImage(img_bin, 0, img_bin.length);
         } catch (Exception e) {
         }
      }

      return img;
   }

   /**
    * Works like fetchCharaImage with mode S, but sends no size and has no early null return.
    */
   public Image fetchSpecialImage(int charaId, int specialId) {
      Image img = null;

      String url = MGW.buildUrl(
            "/trouble/appif/getimage.php?mode=S&id=" + Integer.toString(charaId) + "&subid=" + Integer.toString(specialId));
      System.out.println("getCharaSpecialImage url = " + url);

      Timer loadTimer = new Timer();
      TickTask loadTickTask = new TickTask();
      loadTimer.schedule(loadTickTask, 0, 1000);

      byte[] img_bin = MGW.fetchBytes(url);

      loadTimer.cancel();
      loadTimer = null;
      loadTickTask = null;

      if ((img_bin != null) && (img_bin.length > 0)) {
         try {
            img = Image.createImage(img_bin, 0, img_bin.length);
         } catch (Exception e) {
         }
      }

      return img;
   }

   /**
    * Returns the raw bytes for mode R with a scroll index and leaves decoding to the caller; an
    * empty response gives null.
    */
   public byte[] fetchScrollImage(int charaId, int subId, int scrollIndex) {
      byte[] result = null;

      String url = MGW.buildUrl("/trouble/appif/getimage.php?mode=R&id=" + Integer.toString(charaId) + "&subid="
            + Integer.toString(subId) + "&scrollid=" + Integer.toString(scrollIndex));
      System.out.println("getCharaScrollImage url = " + url);

      Timer loadTimer = new Timer();
      TickTask loadTickTask = new TickTask();
      loadTimer.schedule(loadTickTask, 0, 1000);

      byte[] img_bin = MGW.fetchBytes(url);

      loadTimer.cancel();
      loadTimer = null;
      loadTickTask = null;

      if ((img_bin != null) && (img_bin.length > 0)) {
         try {
            result = img_bin;
         } catch (Exception e) {
         }
      }

      return result;
   }

   // ★★★★★★★★★★ 現在地情報関係

   public String getCurrentPlaceName() {
      // At a place with sub-places, the sub-place name is shown instead of the place name.
      if (hasSubmapsHere()) {
         return this.submapNames[this.currentMap][this.currentSubmap];
      }

      return this.placeNames[this.currentMap];
   }

   public String getLastMessage() {
      return this.lastMessage;
   }

   /**
    * Picks the text for the current place or sub-place in the time band of MGW.dialog.hour and
    * splits it at each ';'. For example, "a;b;c" has two separators and so gives three lines,
    * while text without ';' gives one line.
    */
   public String[] getDialogLines() {

      int indexLines = 0;
      int from = 0;
      int indexDialog = 1;
      String str;

      if (hasSubmapsHere()) {
         str = this.submapDialogs[this.currentMap][this.currentSubmap][getTimeBand(MGW.dialog.hour)];
      } else
         str = this.placeDialogs[this.currentMap][getTimeBand(MGW.dialog.hour)];

      for (int i = 0; i < str.length(); i++) {
         if (str.charAt(i) == ';')
            indexDialog++;
      }

      String[] lines = new String[indexDialog];

      for (int i = 0; i < indexDialog; i++) {

         int j;

         // The last piece runs to the end of the string, since no ';' follows it.
         if (i + 1 < indexDialog) {
            j = str.indexOf(";", from);
         } else {
            j = str.length();
         }

         lines[indexLines] = str.substring(from, j);
         from = j + 1;
         indexLines++;
      }

      return lines;
   }

   public int getCurrentMap() {
      return this.currentMap;
   }

   public int getCurrentSubmap() {
      System.out.println("map_submap_now = " + Integer.toString(this.currentSubmap));
      return this.currentSubmap;
   }

   public boolean hasSubmapsHere() {
      return hasSubmaps(this.currentMap);
   }

   public boolean hasSubmaps(int mapIndex) {
      // Only counts of 2 or more select the sub-place tables; a count of 1 behaves like 0.
      if (this.submapCounts[mapIndex] > 1)
         return true;

      return false;
   }

   public boolean isValidPlace(int mapIndex, int submapIndex) {
      // For a place whose count is 0, only sub-place 0 passes, so moveTo(2, 1) is rejected.
      if ((mapIndex <= this.placeCount) && (submapIndex <= this.submapCounts[mapIndex]))
         return true;

      return false;
   }

   /**
    * Gives 3 at sub-place 0 or 1 of a place with sub-places, 2 at its other sub-places, and 1 at
    * places without them.
    */
   public int getStepCount() {
      if (hasSubmapsHere() && (this.currentSubmap <= 1))
         return 3;
      if (hasSubmapsHere()) {
         return 2;
      }

      return 1;
   }

   /**
    * Reads the current position, so it must run before that changes. Place 1 to place 3 costs
    * travelTimes[1][3] = 30; within place 3, sub-place 1 to 2 costs 10.
    */
   public int getTravelCost(int targetMap, int targetSubmap) {
      if (this.currentMap == targetMap) {
         return this.travelCosts[this.currentMap][this.currentSubmap][targetSubmap];
      }

      return this.travelTimes[this.currentMap][targetMap];
   }

   /**
    * Returns the minutes of the move. An invalid target returns 0 and leaves the position
    * unchanged. Entering a place that has sub-places with sub-place 0 lands on sub-place 1.
    */
   public int moveTo(int map, int submap) {
      if (isValidPlace(map, submap)) {
         // The cost is taken before currentMap changes, because getTravelCost compares against the
         // old position.
         int cost = getTravelCost(map, submap);

         this.currentMap = map;

         if (hasSubmaps(map) && (submap == 0))
            this.currentSubmap = 1;
         else {
            this.currentSubmap = submap;
         }

         return cost;
      }

      return 0;
   }

   /**
    * Hours up to 11 give band 1, 12 to 15 give 2, 16 to 17 give 3, and 18 or later, including
    * hours past 24, give 4. For example, hour 16 gives band 3.
    */
   public int getTimeBand(int hour) {
      if (hour <= 11) {
         return 1;
      }

      if (hour <= 15) {
         return 2;
      }

      if (hour <= 17) {
         return 3;
      }

      return 4;
   }

   // ★★★★★★★★★★ 時間系

   public Image getMapImage() {
      Image img = null;

      // The id joins the place and sub-place digits, so place 3, sub-place 2 sends "32". The subid
      // is the time band of MGW.dialog.hour, and no TickTask runs during this fetch.
      String url = MGW
            .buildUrl("/trouble/appif/getimage.php?mode=M&id=" + Integer.toString(this.currentMap)
                  + Integer.toString(this.currentSubmap) + "&subid=" + Integer.toString(getTimeBand(MGW.dialog.hour)));
      System.out.println("getMapImage url = " + url);

      byte[] img_bin = MGW.fetchBytes(url);

      if ((img_bin != null) && (img_bin.length > 0)) {
         try {
            img = Image.createImage(img_bin, 0, img_bin.length);
         } catch (Exception e) {
         }
      }

      return img;
   }

   public int getCurrentPeriod() {
      // Uses this object's own hour, unlike the dialog and map lookups.
      return getPeriodFor(hour);
   }

   /**
    * Two-hour periods: up to 9 gives 1, 10 to 11 gives 2, and so on up to 18 to 19 giving 6; 20
    * onward gives 7. For example, hour 14 gives 4.
    */
   public int getPeriodFor(int hour) {
      if (hour <= 9) {
         return 1;
      }

      if (hour <= 11) {
         return 2;
      }

      if (hour <= 13) {
         return 3;
      }

      if (hour <= 15) {
         return 4;
      }

      if (hour <= 17) {
         return 5;
      }

      if (hour <= 19) {
         return 6;
      }

      return 7;
   }

   /**
    * hour may run past 23 and is reset only by nextDay; load and save carry all three fields.
    */
   public int day = 1;
   public int hour = startHour;
   public int minute = 0;

   public boolean isReadyToMeet() {

      // True from day 8 at hour 7 onward. Later days also pass at any hour of 7 or more, since
      // hour never wraps.
      if ((meetDay <= this.day) && (minHourToMeet <= this.hour)) {
         return true;
      }

      return false;
   }

   public int getDaysLeft() {
      // Day 3 gives 5; after day 8 the result turns negative.
      return meetDay - this.day;
   }

   public int getDay() {
      return this.day;
   }

   public String getTimeString() {
      // Hours of 24 or more are shown less 24, so hour 25, minute 5 shows 1 and 5, each padded to
      // two digits.
      if (this.hour >= hoursPerDay) {
         return MGW.padNumber(this.hour - hoursPerDay, 2) + ":" + MGW.padNumber(this.minute, 2);
      }

      return MGW.padNumber(this.hour, 2) + ":" + MGW.padNumber(this.minute, 2);
   }

   public String[] getDayEvent() {
      // day must be 1 to 8, because dayTitles has no row past 8.
      return this.dayTitles[this.day];
   }

   /**
    * Computes the clock after minutesPassed without changing any state. For example, 7:50 plus 25
    * gives 75 minutes, which becomes hour 8, minute 15.
    */
   public String getTimeAfter(int minutesPassed) {

      int nowhour = this.hour;
      int nowminute = this.minute;

      int minutes = nowminute + minutesPassed;

      if (minutes >= 60) {
         int hoursAhead = minutes / 60;

         nowhour += hoursAhead;
         minutes -= 60 * hoursAhead;
      }

      // Subtracts 24 only once, the same way getTimeString does.
      if (nowhour >= hoursPerDay) {
         return MGW.padNumber(nowhour - hoursPerDay, 2) + ":" + MGW.padNumber(minutes, 2);
      }

      return MGW.padNumber(nowhour, 2) + ":" + MGW.padNumber(minutes, 2);
   }

   public boolean isEvening() {
      // Also true for hours past 24, since hour never wraps.
      return this.hour >= 20;
   }

   public boolean isMidnight() {
      return this.hour >= hoursPerDay;
   }

   /**
    * Carries whole hours out of the minute count: 50 + 130 = 180 minutes adds 3 hours and leaves
    * minute 0. Hour is not wrapped, so isMidnight turns true once it reaches 24.
    */
   public void advanceMinutes(int minutesPassed) {
      this.minute += minutesPassed;

      if (this.minute >= 60) {
         int hoursAhead = this.minute / 60;

         this.hour += hoursAhead;
         this.minute -= 60 * hoursAhead;
      }
   }

   public void advanceFifteenMinutes() {
      // Carries the same way for a fixed 15 minutes: 45 + 15 = 60 adds 1 hour and leaves minute 0.
      this.minute += 15;

      if (this.minute >= 60) {
         int hoursAhead = this.minute / 60;

         this.hour += hoursAhead;
         this.minute -= 60 * hoursAhead;
      }
   }

   public void nextDay() {
      // Resets the clock to 7:00 on the next day and leaves the location unchanged.
      this.day += 1;
      this.hour = startHour;
      this.minute = 0;
   }
}
