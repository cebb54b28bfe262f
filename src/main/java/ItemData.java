/**
 * One '|'-separated item record.
 */
public class ItemData {

	public int type;
	public String name;
	public String options;
	public int count;
	public int level;
	public int posX, posY;
	public int size;
	public int rank;
    public String extra;	
	public String textA;
	public String textB;
	public String textC;
	public String textD;
	public String textE;
	public String textF;
	public int flag;
	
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
			int ind = 0;
			start = 0;

			// Reads at most 16 fields.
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

			// 1 + ai is the number of fields read; only 16 or 11 fields fill the item, otherwise
			// every field keeps its default.
			if (((1 + ai) == fieldCount) || ((1 + ai) == (fieldCount - 5))) {
				type = Integer.parseInt(data[0]);
				name = data[1];
				count = Integer.parseInt(data[2]);
				options = data[3];
				level = Integer.parseInt(data[4]);
				posX = Integer.parseInt(data[5]);
				posY = Integer.parseInt(data[6]);
				size = Integer.parseInt(data[7]);
				rank = Integer.parseInt(data[8]);
				flag = Integer.parseInt(data[9]);
				// Type 4 carries six texts in fields 10..15; other types carry one mapping string
				// in field 10.
				if (type == 4) {
					textA = data[10];
					textB = data[11];
					textC = data[12];
					textD = data[13];
					textE = data[14];
					textF = data[15];
				} else {
					extra = data[10];
				}
			}

			if (type != 4)
				applyMapping(extra);

		} catch (Exception e) {
			System.out.println("MGW.MSG_ERROR_GAMEDATA+7");
			MGW.openMenu();
		}

	}

	/**
	 * Splits options into count parts on ';', the last running to the end. For example count 3
	 * with "a;b;c" gives "a", "b", "c"; missing separators leave nulls.
	 */
	public String[] splitOptions() {
		String[] str = new String[count];
		int end = 0;
		int i;
		int start = 0;
		for (i = 0; i < count; i++) {
			if ((1 + i) < count)
				end = options.indexOf(";", start);
			else
				end = options.length();

			if (end == -1)
				break;

			str[i] = options.substring(start, end);
			start = 1 + end;
		}

		return str;
	}

	public void applyMapping (String rawData) {    
		// Layout: value digit, extra digit, two-digit index. A leading "0" means no mapping. For
		// example "3207" gives value 3, extra 2, index 7.
		if(!rawData.substring(0,1).equals("0")) {
			int cell_value	 = Integer.parseInt(rawData.substring(0, 1)); 	//0
			int cell_exary 	 = Integer.parseInt(rawData.substring(1, 2)); 	//1
			int cell_index 	 = Integer.parseInt(rawData.substring(2, 4));  	//2..3	
																			//aply mapping
			MGW.dialog.changeAffection(cell_value, cell_index, cell_exary);
		}
	}
	
	public String getLabel(int index) {
		// Index 0 selects the first text set, any other index the second.
		return index == 0 ? this.textA : this.textD;
	}
	
	public String getHint(int index) {
		return index == 0 ? this.textB : this.textE;
	}
}
