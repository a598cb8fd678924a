/*
 * Wraps a labelled drop-down (ComboSpinner) as a form input that keeps two parallel arrays:
 * displayTexts, which the user sees, and valueKeys, which is submitted for the same position. The
 * arrays are filled from a data vector (setData, setOptions), from one record (setValue), or from
 * a linked ControlInfo's option items (applyProperty with LINK_ID). Most rebuilds end by creating
 * a ComboAdapter over displayTexts and passing it to bindAdapter. Readers such as getSelectedPair,
 * getSelectedText and findSelectedLinkItem map the spinner's selected position back into those
 * arrays. buildViews must run first, because it creates the label and comboBox that most methods
 * dereference.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.ctrls.keys.ControlKeys;
import com.alnozo.trade.util.CodeConverter;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.request.ControlInfo;
import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.request.FieldValue;
import com.alnozo.trade.request.LinkItem;
import com.alnozo.trade.request.Session;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class EmInputCombo extends EmInputCtrl {
	/**
	 * Created in buildViews and null until then, so the selection readers below must not run
	 * earlier.
	 */
	protected ComboSpinner comboBox = null;
	/**
	 * Parallel with valueKeys: entry i of each belongs to spinner position i. A valueKeys entry
	 * may be null, for example the placeholder from refreshDisplay or setValue's single entry when
	 * no value field is present.
	 */
	protected String[] displayTexts = null;
	protected String[] valueKeys = null;
	protected ComboAdapter adapter = null;
	protected TextView label = null;
	/**
	 * When true, setData keeps the current adapter and only calls notifyDataSetChanged instead of
	 * building a new one.
	 */
	public boolean adapterReady = false;
	/**
	 * Set by setValue just before it feeds Session.current.records into setData; setData then
	 * reuses an existing adapter rather than replacing it.
	 */
	public boolean fromStationList = false;
	protected String emptyText = "";
	/**
	 * Counts how many times selectNext has wrapped past the last entry. It is cleared by
	 * resetRetryCount, selectPosition, or when it reaches 2.
	 */
	public int retryCount = 0;
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the control, so
	 * posted tasks run there.
	 */
	protected Handler handler = new Handler();
	
	public EmInputCombo(Context context) {
		super(context);		
	}
	
	public EmInputCombo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	boolean pending = false;
	
	/**
	 * Each rebuild passes a fresh adapter through here, which replaces the focus and item-selected
	 * listeners. The onAdapterBound hook runs after the adapter is set but before
	 * ComboItemListener is attached.
	 */
	private void bindAdapter(ComboAdapter adapter, ComboSpinner combo) {
		combo.setAdapter(adapter);
		combo.setOnFocusChangeListener(new ComboFocusListener(this));
		onAdapterBound();
		combo.setOnItemSelectedListener(new ComboItemListener(this));		
	}

	/**
	 * Returns null when no options are loaded. The pair's fieldId is the value field when one is
	 * configured (getValueFieldId() != -1); otherwise it is the display field. Its value stays
	 * unset when valueKeys is null or the position is out of range.
	 */
	@Override
	public final FieldValue getSelectedPair() {
		FieldValue filedPair = null;
		if (displayTexts != null && displayTexts.length > 0) {
			filedPair = new FieldValue();
			if (controlInfo.getValueFieldId() == -1) {
				filedPair.fieldId = controlInfo.getFieldId();
			} else {
				filedPair.fieldId = controlInfo.getValueFieldId();
			}
			
			int selectedIndex = comboBox.getSelectedItemPosition();
			if (valueKeys != null) {
				if (selectedIndex >= 0 && selectedIndex < valueKeys.length) {
					filedPair.value = valueKeys[selectedIndex];
				}				
			}
		}
		return filedPair;
	}
	
	/**
	 * Treats spinner position i as row i of getData(). This matches only when the arrays were
	 * built with one entry per row, in row order.
	 */
	@Override
	public final DataRecord getSelectedRow() {
		Vector items = getData();
		if (items != null) {
			if(items.size() > 0) {
				int count = items.size(); 
				int selectedIndex = comboBox.getSelectedItemPosition();
				if (selectedIndex >= 0 && selectedIndex < count) {
					return (DataRecord)items.get(selectedIndex);
				}
			}		
		}
		return null;
	}
	
	/*
	 * Make sure the combo field is not empty in a form.
	 */		
	@Override
	public final boolean isSelectionValid() {
		// Checks only that some option list was loaded, not that a particular entry was picked. An
		// optional control, or one without controlInfo, always passes.
		if (controlInfo == null || !controlInfo.isRequired()) {
			return true;
		} else {
			if (displayTexts != null) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	@Override
	public final String getErrorMessage() {
		// Keeps at most the label's first (caption length − 1) characters. A 4-character caption keeps 3.
		if (displayTexts == null && controlInfo != null) {	
			// Used only when no options were loaded. Math.max(0, …) keeps the end index at zero
			// for an empty caption: length 0 − 1 = −1 becomes 0, so only the prompt and "!"
			// remain.
			return "请选择" + label.getText().toString().substring(0, Math.max(0, Math.min(label.getText().length(), controlInfo.getText().length() - 1))) + "!";		
		} else {
			return super.getErrorMessage();
		}
	}
	
	@Override
	public final String getSelectedText() {
		String text = "";
		// Returns "" when there are no options or the spinner has no valid position.
		int selectedIndex = comboBox.getSelectedItemPosition();		
		if (displayTexts != null && (selectedIndex >= 0) && (selectedIndex <= displayTexts.length - 1))  {
			text = displayTexts[selectedIndex];
		}
		return text;
	}
	
	public final String[] getValueKeys() {
		return this.valueKeys;
	}
	
	public final String[] getDisplayTexts() {
		return this.displayTexts;
	}
	
	/**
	 * Compares each row's display string (the field, or the expression result) with the selected
	 * text. Rows that share a display text all match. With no selection, selectedString stays "",
	 * so rows whose value is empty match.
	 */
	public final Vector getMatchingRows() {
		Vector rows = getData();
		String selectedString = "";
		int selectedIndex = comboBox.getSelectedItemPosition();
		if (displayTexts != null && displayTexts.length > 0) {
			if (selectedIndex >= 0 && selectedIndex < displayTexts.length) {
				selectedString = displayTexts[selectedIndex];
			}
		}
		Vector matchingRows = new Vector();
		for (Iterator it = rows.iterator(); it.hasNext(); ) {
			DataRecord row = (DataRecord)it.next();
			if (expression == null) {
				if (row.getString(controlInfo.getFieldId()).equals(selectedString)) {
					matchingRows.add(row);
				}		
			} else {
				String key = EmMethod.getStringFromExpress(expression, row);
				if (key.equals(selectedString)) {
					matchingRows.add(row);
				}
			}
		}
		return matchingRows;
	}
	
	public final void resetRetryCount() {
		this.retryCount = 0;		
	}
	
	public final void scheduleRefresh() {
		// The task runs later, on the handler's thread, not inside this call.
		this.handler.post(new ComboRefreshTask(this));
	}
	
	public final void selectNext() {
		// Trace with 3 entries at position 2: index 3 ≥ 3, so retryCount goes to 1 and position 0
		// is selected. The next wrap brings retryCount to 2. That fails the < 2 test, so the count
		// is reset, the progress bar is hidden, an alert is shown, and the selection is left as it
		// was.
		int index = this.comboBox.getSelectedItemPosition() + 1;
		if (index >= this.comboBox.getCount()) {
			this.retryCount += 1;
			index = 0;
		}
		if (this.retryCount < 2) {
			this.comboBox.setSelection(index);
		} else {
			this.retryCount = 0;
			CTrade.m_instance.HideProgressBar();
			String text = "对不起，网络连接失败!! 请检查您的网络设置, 稍候重试, 或在【站点选择】下拉框选择其他站点，再次登录 。";
			CTrade.m_instance.ShowAlert("系统提示", text, "确定");			
		}
	}
	
	@Override
	public final void setData(Vector newData) {
		// A linked control (own link items or a link id) that is not data-bound ignores incoming
		// data, so its option list from applyProperty or setOptions is kept.
		if ((controlInfo.getLinkItems().size() > 0 || controlInfo.getLinkId() != -1) && !controlInfo.isDataBound()) return; 
		// The arrays are cleared before anything else. An empty or null vector therefore leaves
		// them null, and the adapter is left untouched.
		this.displayTexts = null;
		this.valueKeys = null;
		super.setData(newData);  
		int total = 0;
		if (newData != null) total = newData.size();
		if (total > 0) {			
			// Distinct mode keys a HashMap by display text, so duplicates collapse and the last
			// row's value wins. Example: rows (A,1), (B,2), (A,3) give two options, with A
			// submitting 3. The option order follows HashMap iteration, not row order.
			if (controlInfo.isDistinct()) {
				HashMap map = new HashMap();
				for (int i = 0; i < total; i ++) {
					DataRecord record = (DataRecord)newData.get(i);
					// Copying the source field into the display field changes the caller's records
					// in place.
					if (controlInfo.getSourceFieldId() != -1) {
						if (record.hasKey(controlInfo.getSourceFieldId()))
							record.put(controlInfo.getFieldId(), record.getString(controlInfo.getSourceFieldId()));
					}
					if (expression == null) {
						if (controlInfo.getValueFieldId() == -1) {
							map.put(record.getString(controlInfo.getFieldId()), record.getString(controlInfo.getFieldId()));
						} else {
							map.put(record.getString(controlInfo.getFieldId()), record.getString(controlInfo.getValueFieldId()));
						}
					} else {
						if (controlInfo.getValueFieldId() == -1) {
							map.put(EmMethod.getStringFromExpress(expression, record), record.getString(controlInfo.getFieldId()));
						} else{
							map.put(EmMethod.getStringFromExpress(expression, record), record.getString(controlInfo.getValueFieldId()));
						}
					}
				}
				if (map.size() > 0) {
					this.displayTexts = new String[map.size()];
					this.valueKeys = new String[map.size()];
					Set keys = map.entrySet();
					int j = 0;
					for (Iterator it = keys.iterator(); it.hasNext(); j ++) {
						Map.Entry entry = (Map.Entry)it.next();
						this.displayTexts[j] = entry.getKey().toString();
						this.valueKeys[j] = entry.getValue().toString();
					}
				}
			} else {
				// Non-distinct mode sizes both arrays to the row count, so entry i comes from row
				// i. A row without the display field makes the method return at once: the earlier
				// entries stay filled and no adapter is created or notified.
				for (int i = 0; i < total; i ++) {
					DataRecord record = (DataRecord)newData.get(i);
					if (controlInfo.getSourceFieldId() != -1) {
						if (record.hasKey(controlInfo.getSourceFieldId()))
							record.put(controlInfo.getFieldId(), record.getString(controlInfo.getSourceFieldId()));
					}
					if (!record.hasKey(controlInfo.getFieldId())) {
						return; 
					}					
					if (this.displayTexts == null) {
						this.displayTexts = new String[total];
					}
					if (this.valueKeys == null) {
						this.valueKeys = new String[total];
					}
					if (expression == null) {
						this.displayTexts[i] = record.getString(controlInfo.getFieldId());
					} else {
						this.displayTexts[i] = EmMethod.getStringFromExpress(expression, record);
					}
					if (controlInfo.getValueFieldId() == -1) {
						this.valueKeys[i] = record.getString(controlInfo.getFieldId());
					} else {
						this.valueKeys[i] = record.getString(controlInfo.getValueFieldId());
					}
				}				
			}
			// The adapter is replaced unless adapterReady is set, or unless this call came from
			// the station list and an adapter already exists. In those two cases the existing one
			// is only notified.
			if (!adapterReady) {
				if (fromStationList) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();						
					} else {
						adapter = new ComboAdapter(this, getContext(), this.displayTexts);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						bindAdapter(adapter, comboBox);
					}					
				} else {
					adapter = new ComboAdapter(this, getContext(), this.displayTexts);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					bindAdapter(adapter, comboBox);
				}				
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public final void setValue(DataRecord dataRow) {
		// Resolves c to the control named by the link id when this control has no link items of
		// its own, and falls back to controlInfo when that lookup returns null. If c has no link
		// items, the record itself becomes the option list; otherwise the record's key picks an
		// existing entry.
		if (dataRow != null) {
			super.setValue(dataRow);
			ControlInfo c = null;
			if (controlInfo.getLinkItems().size() == 0) {
				c = CtrlFactory.getInstance().getControlInfo(controlInfo.getLinkId());
			} else {
				c = controlInfo;
			}
			if (c == null) c = controlInfo;
			if (c.getLinkItems().size() == 0) {		
				// 单选整列数据			
				if (dataRow.hasKey(controlInfo.getFieldId())) {
					// Shows exactly one entry, the record's value. valueKeys[0] stays null unless
					// the value field is configured and present in the record.
					this.displayTexts = new String[1];					
					if (expression == null) {
						this.displayTexts[0] = dataRow.getString(controlInfo.getFieldId());
					} else {
						this.displayTexts[0] = EmMethod.getStringFromExpress(expression, dataRow);
					}
					this.valueKeys = new String[1];
					if (controlInfo.getValueFieldId() != -1 && dataRow.hasKey(controlInfo.getValueFieldId())) {
						this.valueKeys[0] = dataRow.getString(controlInfo.getValueFieldId());
					}
					adapter = new ComboAdapter(this, getContext(), this.displayTexts);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					bindAdapter(adapter, comboBox);										
				} else if (dataRow.hasKey(8105)) {
					Vector data = null;
					if (Session.current != null && Session.current.records != null) {
						data = Session.current.records;
					}
					if (data != null) {
						fromStationList = true;
						setData(data);
					}				
				}
			} else { //绑定下拉值
				// Selects the first entry whose key equals the record's value. If nothing matches,
				// or no options are loaded, the current selection is kept.
				if (controlInfo.getValueFieldId() != -1) {
					if (this.valueKeys != null) {
						if (dataRow.hasKey(controlInfo.getValueFieldId())) {
							String selectedKey = dataRow.getString(controlInfo.getValueFieldId());			
							for (int i = 0; i < this.valueKeys.length; i ++) {
								if (this.valueKeys[i] != null && this.valueKeys[i].equals(selectedKey)) {
									comboBox.setSelection(i);
									return;
								}
							}
						}					
					}					
				} else { // 使用默认的隐藏值
					if (this.valueKeys != null) {
						if (dataRow.hasKey(controlInfo.getFieldId())) {
							String selectedKey = dataRow.getString(controlInfo.getFieldId());
							// When the linked control's field id is 9105, the key picks a fixed
							// list: "0" and "1" give one entry each, "2" gives 0 then 1, and "3"
							// gives 1 then 0. With "3", position 0 submits "1". Any other key
							// leaves both arrays null, and no adapter is built.
							if (null != c && c.getFieldId() == 9105) {
								if (selectedKey == null) {
									return;
								}
								displayTexts = null;
				                this.valueKeys = null;
				                if ("0".equals(selectedKey)) {
				                	 displayTexts = new String[] { "否" };
				                	 this.valueKeys = new String[] { "0" }; 
				                } else if ("1".equals(selectedKey)) {
				                	displayTexts = new String[] { "是" };
				                	this.valueKeys = new String[] { "1" };
				                } else if ("2".equals(selectedKey)) {
				                	displayTexts = new String[] { "否", "是" };
				                	this.valueKeys = new String[] { "0", "1" };
				                } else if ("3".equals(selectedKey)) {
				                	displayTexts = new String[] { "是", "否" };
				                	this.valueKeys = new String[] { "1", "0" };
				                }
				                if (displayTexts != null) {
				                	adapter = new ComboAdapter(this, getContext(), displayTexts);
									adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									bindAdapter(adapter, comboBox);
				                }
				                return;
							}
							for (int i = 0; i < this.valueKeys.length; i ++) {
								if (this.valueKeys[i] != null && this.valueKeys[i].equals(selectedKey)) {
									comboBox.setSelection(i);
									return;
								}
							}	
						}
					}
				}					
			}
		}
	}
	
	public final void setOptions(Vector data) {
		// A null vector throws here, since size() is called before any check.
		int total = data.size();
		this.displayTexts = null;
		this.valueKeys = null;
		// Linked, non-bound controls translate each row's value through the link items. A row with
		// no matching item leaves null at its position in both arrays. If there are no option
		// texts, the arrays stay null and nothing is bound. This path returns without calling
		// super.setData.
		if ((controlInfo.getLinkItems().size() > 0 || controlInfo.getLinkId() != -1) && !controlInfo.isDataBound()) {
			ControlInfo customInfo = null;		
			if (controlInfo.getLinkItems().size() == 0) {
				customInfo = CtrlFactory.getInstance().getControlInfo(controlInfo.getLinkId());
			} else {
				customInfo = controlInfo;
			}
			if (customInfo == null)
			{
				customInfo = controlInfo;
			}
			if (customInfo != null) {
				if (customInfo.getOptionTexts() != null) {
					this.displayTexts = new String[total];
					this.valueKeys = new String[total];
					int index = 0;
					for (Iterator it = data.iterator(); it.hasNext(); index ++) {
						DataRecord rs = (DataRecord)it.next();
						String fieldValue;
						if (controlInfo.getValueFieldId() == -1) {
							fieldValue = rs.getString(controlInfo.getFieldId());
						} else {
							fieldValue = rs.getString(controlInfo.getValueFieldId());
						}
						Vector infoList = customInfo.getLinkItems();	
						for (Iterator others = infoList.iterator(); others.hasNext(); ) {
							LinkItem optionInfo = (LinkItem)others.next();
							String id = optionInfo.getValue();
							// If several link items share the row's value, the last one in the
							// list wins.
							if (id.equals(fieldValue)) {
								this.displayTexts[index] = optionInfo.getText();
								this.valueKeys[index] = optionInfo.getValue();
							}
						}
					}
					adapter = new ComboAdapter(this, getContext(), this.displayTexts);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					bindAdapter(adapter, comboBox);
				}		
				return;
			}	
		}		
		// Same row-by-row build as non-distinct setData, except that it always creates a new
		// adapter and never collapses duplicates.
		super.setData(data);
		int index = 0;
		if (total > 0) {	
			for (int i = 0; i < total; i ++) {
				DataRecord record = (DataRecord)data.get(i);
				if (controlInfo.getSourceFieldId() != -1) {
					if (record.hasKey(controlInfo.getSourceFieldId()))
						record.put(controlInfo.getFieldId(), record.getString(controlInfo.getSourceFieldId()));
				}
				if (!record.hasKey(controlInfo.getFieldId())) {
					return; 
				}	
				if (this.displayTexts == null) {
					this.displayTexts = new String[total];
				}
				if (this.valueKeys == null) {
					this.valueKeys = new String[total];
				}
				if (expression == null) {
					this.displayTexts[index] = record.getString(controlInfo.getFieldId());
				} else {
					this.displayTexts[index] = EmMethod.getStringFromExpress(expression, record);
				}
				if (controlInfo.getValueFieldId() == -1) {
					this.valueKeys[index] = record.getString(controlInfo.getFieldId());
				} else {
					this.valueKeys[index] = record.getString(controlInfo.getValueFieldId());
				}
				index ++;
			}
			adapter = new ComboAdapter(this, getContext(), this.displayTexts);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bindAdapter(adapter, comboBox);

		}
	}
	
	@Override
	public final boolean applyProperty(String name, String data, String exchangeId) {
		// Returns true for each property it handles; any other name goes to the base class.
		if (name.equals("id_name")) {
			label.setText(String.valueOf(data));
			return true;
		} else if (ControlKeys.LINK_ID.equals(name)) {
			ControlInfo c = null;		
			if (controlInfo.getLinkItems().size() == 0) {
				c = CtrlFactory.getInstance().getControlInfo(controlInfo.getLinkId());
			} else {
				c = controlInfo;
			}
			if (c == null)
			{
				c = controlInfo;
			}
			if (c != null) {
				if (c.getOptionTexts() != null) {
					String[] t1 = c.getOptionTexts();
					String[] t2 = c.getOptionValues();
					// For "sz" and "sh", keeps link items whose market is null or equals the
					// exchange id. The first pass counts them so the arrays can be sized exactly;
					// the second fills them. Example: markets [null, sh, sz] with "sh" give 2
					// entries. This relies on getLinkItems() lining up index by index with
					// getOptionTexts(). If nothing matches, the arrays and adapter are left as
					// they were.
					if ("sz".equals(exchangeId) || "sh".equals(exchangeId)) {
						int validCount = 0;
						for (int i = 0; i < t1.length; i++) {
							String marketCode = ((LinkItem)c.getLinkItems().get(i)).getMarket();
							if (marketCode == null || exchangeId.equals(marketCode)) {
								validCount++;	
							}
						}
						if (validCount > 0) {
							this.displayTexts = new String[validCount];
							this.valueKeys = new String[validCount];
							int index = 0;
							for (int i = 0; i < t1.length; i++) {
								String marketCode = ((LinkItem)c.getLinkItems().get(i)).getMarket();
								if (marketCode == null || exchangeId.equals(marketCode)) {
									this.displayTexts[index] = ((LinkItem)c.getLinkItems().get(i)).getText();
									this.valueKeys[index] = ((LinkItem)c.getLinkItems().get(i)).getValue();
									index++;
								}
							}
							adapter = new ComboAdapter(this, getContext(), this.displayTexts);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							bindAdapter(adapter, comboBox);
						}
					} else {
						// Any other exchange id, including the null passed by buildViews, takes
						// the full option and value arrays unchanged.
						this.displayTexts = t1;
						this.valueKeys = t2;
						adapter = new ComboAdapter(this, getContext(), this.displayTexts);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						bindAdapter(adapter, comboBox);
					}						
				}
				return true;				
			}				
			return true;
		} else if (ControlKeys.SELECTED_INDEX.equals(name)) {
			if (comboBox != null) {
				comboBox.setSelection(CodeConverter.toInt(data));
			}
			return true;
		}
		return super.applyProperty(name, data, exchangeId);
	}
	
	@Override
	public final void buildViews() {
		// The label and spinner are added before applyProperty runs, because that call binds an
		// adapter to comboBox. The default index is applied only after the options exist.
		super.buildViews();
		if (controlInfo == null) return;
		
		expression = controlInfo.getExpression();
		LinearLayout.LayoutParams params = null;		
		params = "auto".equals(controlInfo.getWidthMode()) ?  new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) :
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// In fill mode the label gets weight 7 and the spinner weight 3, so they split the row
		// 70/30.
		if (!"auto".equals(controlInfo.getWidthMode())) params.weight = 7;
		label = createLabel(params);
		// Control 1175 gets a fixed spinner height of 25 pixels on screens shorter than 800
		// pixels; a zero screen height is excluded.
		if (this.getCtrlId() == 1175 && CTrade.SCREEN_HEIGHT < 800 && CTrade.SCREEN_HEIGHT > 0) {
			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 25); 
		} else {
			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);  
		}

		params.weight = 3;
		comboBox = new ComboSpinner(this, getContext());
		comboBox.setLayoutParams(params);
		this.addView(label);
		this.addView(comboBox);
		ControlInfo c = null;		
		if (controlInfo.getLinkItems().size() == 0) {
			c = CtrlFactory.getInstance().getControlInfo(controlInfo.getLinkId());
		} else {
			c = controlInfo;
		}
		// The fallback ensures getDefaultIndex below is never called on null.
		if (c == null) c = controlInfo;
		applyProperty(ControlKeys.LINK_ID, null, null);			
		int defaultOption = c.getDefaultIndex();
		if (this.displayTexts != null) {
			// A default outside the range, for example −1 or one at or beyond the length, selects
			// position 0 instead.
			if (defaultOption >= 0 && defaultOption < this.displayTexts.length) {
				comboBox.setSelection(defaultOption);
			} else {
				comboBox.setSelection(0);
			}
		}
		if (!controlInfo.isVisible()) {
			setVisibility(View.GONE);
		}		
	}
	
	@Override
	public final Object getProperty(String propertyName) {
		if (propertyName == null) {
			return null;
		} 
		else if (ControlKeys.LABEL.equals(propertyName)) {
			return label.getText().toString();
		}
		else if (ControlKeys.TEXT.equals(propertyName)) {
			return getSelectedText();
		}
		else if (ControlKeys.LINK_ID.equals(propertyName)) {			
			return controlInfo.getLinkId();
		}				
		else if (ControlKeys.MARKET.equals(propertyName)) {			
			// MARKET and TAG fall through to super.getProperty when the linked info is null or has
			// no option texts.
			ControlInfo c = null;		
			if (controlInfo.getLinkItems().size() == 0) {
				c = CtrlFactory.getInstance().getControlInfo(controlInfo.getLinkId());
			} else {
				c = controlInfo;
			}
			if (c != null) {
				if (c.getOptionTexts() != null) {
					// The link item is found by the selected option's value, so the exchange
					// filter above does not change which item is read.
					LinkItem item = findSelectedLinkItem(c);
					return item == null ? null : item.getMarket();
				}
			}
		}
		else if (ControlKeys.TAG.equals(propertyName)) {			
			ControlInfo c = null;		
			if (controlInfo.getLinkItems().size() == 0) {
				c = CtrlFactory.getInstance().getControlInfo(controlInfo.getLinkId());
			} else {
				c = controlInfo;
			}
			if (c != null) {
				if (c.getOptionTexts() != null) {
					LinkItem item = findSelectedLinkItem(c);
					return item == null ? null : item.getTag();
				}
			}
		}
		else if (ControlKeys.SELECTED_INDEX.equals(propertyName)) {			
			// Reports −1 when no options are loaded, whatever position the spinner holds.
			if (this.displayTexts == null || this.displayTexts.length == 0) {
				return Integer.valueOf(-1);
			} else {				
				return Integer.valueOf(comboBox.getSelectedItemPosition());					
			}
		}
		else if (ControlKeys.SELECTED_INDEX.equals(propertyName)) {			
			int selectedIndex = comboBox.getSelectedItemPosition();		
			return new Integer(selectedIndex);
		}
		
		return super.getProperty(propertyName);
	}
	
	/**
	 * Looks up the link item whose value equals the selected key and returns the first match.
	 * Returns null when nothing is selected, the key is null, or no item matches.
	 */
	private LinkItem findSelectedLinkItem(ControlInfo c) {
		int selectedIndex = comboBox.getSelectedItemPosition();
		if (valueKeys == null || selectedIndex < 0 || selectedIndex >= valueKeys.length || valueKeys[selectedIndex] == null) return null;
		for (Iterator it = c.getLinkItems().iterator(); it.hasNext(); ) {
			LinkItem item = (LinkItem)it.next();
			if (valueKeys[selectedIndex].equals(item.getValue())) return item;
		}
		return null;
	}
	
	public final void selectPosition(int position) {
		// Clearing retryCount means a manual choice restarts selectNext's wrap counting.
		retryCount = 0;
		comboBox.setSelection(position);
	}
	
	@Override
	public final boolean showPopup(String text) {
		PopupWindow window = getPopupWindow(text);
		// Shows the popup only if it is not already showing, and reports true either way. Example:
		// a combo at x=100 with width 300 and a popup width of 200 gives x = 100+300−200+8 = 208.
		if (!window.isShowing()) {
			int[] location = new int[2];
			comboBox.getLocationOnScreen(location);
			// align the popup's right edge with the combo box, just below it
			window.showAtLocation(comboBox, 0, location[0] + comboBox.getWidth() - window.getWidth() + 8, location[1] + 35);
		}
		return true;
	}
	
	@Override
	public final void clearValue() {
	}
	
	@Override
	public final void refreshDisplay() {
		// Resets the label from the caption, or from the text when the caption is null, then
		// reapplies the default index. Unlike buildViews, this method does not fall back to
		// controlInfo when the link lookup returns null.
		if (controlInfo != null) {
			if (label != null) {
				if (controlInfo.getCaption() != null) {
					label.setText(controlInfo.getCaption());
				} else {
					label.setText(controlInfo.getText());
				}
			}
			ControlInfo c = null;
			if (controlInfo.getLinkItems().size() == 0) {
				c = CtrlFactory.getInstance().getControlInfo(controlInfo.getLinkId());
			} else {
				c = controlInfo;
			}
			if (c != null) {
				if (this.displayTexts != null) {
					int defaultOption = c.getDefaultIndex();
					if (defaultOption >= 0 && defaultOption < this.displayTexts.length) {
						comboBox.setSelection(defaultOption);
					} else {
						comboBox.setSelection(0);
					}
				} else if (c.getDefaultText() != null) {
					this.displayTexts = new String[1];
					this.displayTexts[0] = c.getDefaultText();
					this.valueKeys = new String[1];
					this.valueKeys[0] = null;
					adapter = new ComboAdapter(this, getContext(), this.displayTexts);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					bindAdapter(adapter, comboBox);
				}
			} else if (this.displayTexts != null) {
				int defaultOption = controlInfo.getDefaultIndex();
				if (defaultOption >= 0 && defaultOption < this.displayTexts.length) {
					comboBox.setSelection(defaultOption);
				} else {
					comboBox.setSelection(0);
				}
			} else if (controlInfo.getDefaultText() != null) {
				this.displayTexts = new String[1];
				this.displayTexts[0] = controlInfo.getDefaultText();
				this.valueKeys = new String[1];
				this.valueKeys[0] = null;
				adapter = new ComboAdapter(this, getContext(), this.displayTexts);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				bindAdapter(adapter, comboBox);
			}
		}
	}
}
