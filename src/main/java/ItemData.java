/**
 * Holds one scenario item parsed from a '|'-separated record: the constructor calls parse, which
 * fills the fields and, for every type but 4, passes the mapping to applyMapping to change a
 * character's affection through MGW.dialog. Type 4 items carry two choices, A and B, read back by
 * index through getLabel and getHint, while splitLines breaks the lines text into count parts.
 */
public class ItemData {

	public int type;
	public String name;
	public String lines;
	public int count;
	public int level;
	public int posX, posY;
	public int size;
	public int rank;
    public String mapping;	
	public String labelA;
	public String hintA;
	public String mappingA;
	public String labelB;
	public String hintB;
	public String mappingB;
	public int flag;
	
	 /**
	  * Most '|'-separated fields read from one record; records of exactly 16 or 11 fields are
	  * accepted.
	  */
	 private final int fieldCount = 16;
	 
	public ItemData(String str) {
		parse(str);
	}

	public void parse(String str) {

		System.out.println("setData+6 str = " + str);
		if (str.equals("")) {
			System.out.println("MGW.MSG_ERROR_GAMEDATA+6");
			MGW.openMenu();
			return;
		}

		try {
			String data[];
			int ai, start, end;
			data = new String[fieldCount + 1];
			start = 0;

			// Each pass takes the text up to the next '|', and the last field runs to the end, so
			// on exit ai is the index of the last field read.
			for (ai = 0; ai < fieldCount; ai++) {
				end = str.indexOf("|", start);
				if (end == -1) {
					data[ai] = str.substring(start, str.length());
					break;
				}
				data[ai] = str.substring(start, end);
				start = 1 + end;
				if (start >= str.length())
					break;
			}

			// Accepts 16 or 11 fields; for example "1|n|2|a;b|0|3|4|5|6|0|3207" breaks at ai 10,
			// giving 11, type 1 and mapping "3207".
			if (((1 + ai) == fieldCount) || ((1 + ai) == (fieldCount - 5))) {
				type = Integer.parseInt(data[0]);
				name = data[1];
				count = Integer.parseInt(data[2]);
				lines = data[3];
				level = Integer.parseInt(data[4]);
				posX = Integer.parseInt(data[5]);
				posY = Integer.parseInt(data[6]);
				size = Integer.parseInt(data[7]);
				rank = Integer.parseInt(data[8]);
				flag = Integer.parseInt(data[9]);
				// A type 4 record with only 11 fields leaves the choice strings null.
				if (type == 4) {
					labelA = data[10];
					hintA = data[11];
					mappingA = data[12];
					labelB = data[13];
					hintB = data[14];
					mappingB = data[15];
				} else {
					mapping = data[10];
				}
			}

			if (type != 4)
				applyMapping(mapping);

		} catch (Exception e) {
			System.out.println("MGW.MSG_ERROR_GAMEDATA+7");
			MGW.openMenu();
		}

	}

	/**
	 * Splits lines into count parts on ';', the last running to the end. For example count 3
	 * with "a;b;c" gives "a", "b", "c"; missing separators leave nulls.
	 */
	public String[] splitLines() {
		String[] str = new String[count];
		int end = 0;
		int i;
		int start = 0;
		for (i = 0; i < count; i++) {
			if ((1 + i) < count)
				end = lines.indexOf(";", start);
			else
				end = lines.length();

			if (end == -1)
				break;

			str[i] = lines.substring(start, end);
			start = 1 + end;
		}

		return str;
	}

	public void applyMapping (String rawData) {    
		// Layout: character digit, mode digit, two-digit amount. A leading "0" means no mapping.
		// For example "3207" gives character 3, mode 2, amount 7.
		if(!rawData.substring(0,1).equals("0")) {
			int characterId = Integer.parseInt(rawData.substring(0, 1));
			int mode = Integer.parseInt(rawData.substring(1, 2));
			int amount = Integer.parseInt(rawData.substring(2, 4));
			MGW.dialog.changeAffection(characterId, amount, mode);
		}
	}
	
	public String getLabel(int index) {
		// Any index other than 0 selects choice B.
		return index == 0 ? this.labelA : this.labelB;
	}
	
	public String getHint(int index) {
		return index == 0 ? this.hintA : this.hintB;
	}
}
