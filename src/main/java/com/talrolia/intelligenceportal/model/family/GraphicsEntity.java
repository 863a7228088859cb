/*
 * Bundles the style settings and the data for a family chart. The sole constructor reads most
 * colours and sizes from the app's resources and replaces the field defaults; the remaining fields
 * keep the values declared below. Each data setter stores its list and also switches grapType to
 * the matching TYPE_ constant, so the last data setter called decides grapType. Lists that were
 * set earlier are kept, not cleared. setGrapType can override the type directly.
 */
package com.talrolia.intelligenceportal.model.family;

import android.content.Context;
import android.graphics.Color;

import com.talrolia.intelligenceportal.activity.city.weather.Aqi4Year;
import com.talrolia.intelligenceportal.model.my.LinearDataEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;

public class GraphicsEntity {
	/**
	 * grapType holds one of these five values; setWaterData, setElecData, setGasData,
	 * setLinearData, setData and setBlockData each set it, and setData shares TYPE_LINEARVIEW with
	 * setLinearData.
	 */
	public static final int TYPE_WATERVIEW = 0;
	public static final int TYPE_ELECTRONICVIEW = 1;// 用电报表
	public static final int TYPE_GASVIEW = 2;// 用气报表
	public static final int TYPE_LINEARVIEW = 3;// 血压
	public static final int TYPE_BLOCKVIEW = 4;// 综合检测
	/**
	 * Stays TYPE_WATERVIEW until a data setter or setGrapType changes it.
	 */
	private int grapType = TYPE_WATERVIEW;// 类型表示
	// lineView的属性字段
	private int lineColor = 0;
	/**
	 * These initial values only matter where the constructor leaves a field alone, as with
	 * lineColor, innerSideCircleColor, outSize, innerSize, valueTextColor, labelTextColor,
	 * lineSize, electricGapColor and gasvLineColor. outSideCircleColor, lineFillColor, borderColor
	 * and the other fields the constructor assigns always end up with resource values.
	 */
	private int outSideCircleColor = Color.GREEN;
	private int innerSideCircleColor = 0;
	private int outSize = 3;
	private int innerSize = 0;
	private int lineFillColor = Color.BLUE;
	private int curInfoTextColor = Color.GRAY;
	private int valueTextColor = Color.GRAY;
	private int labelTextColor = Color.GRAY;
	/**
	 * The 18 and 20 here are always replaced, because the constructor sets both sizes with
	 * getDimensionPixelSize, which yields whole pixels.
	 */
	private int labelTextSize = 18, valueTextSize = 20;
	private int borderColor = Color.GRAY;
	private int lineSize = 2;
	private int electricAllColor = Color.RED;
	private int electricValleyColor = Color.GREEN;
	private int electricGapColor = Color.WHITE;
	private int gasColor = Color.RED;
	private int gasvLineColor = Color.GRAY;
	private int gasBorderColor = Color.BLUE;
	/**
	 * The constructor does not touch this field, so it stays 0.1 unless setHistoGramAdjust changes
	 * it.
	 */
	private double histoGramAdjust = 0.1;// 直方图的H调节
	/**
	 * The three lists share one element type; grapType, not the lists themselves, tells which one
	 * was set last.
	 */
	private List<GrapDataEntity> waterData, elecData, gasData;// 对应的数据源
	/**
	 * Keyed by String; setData marks the entity TYPE_LINEARVIEW just as setLinearData does, so
	 * grapType alone can't tell this map apart from linearData.
	 */
	private HashMap<String, List<Aqi4Year>> data;
	private List<LinearDataEntity> linearData;
	private List<BlockDataEntity> blockData;
	private int gasCircleWidth;
	private int bloodpressureredColor;
	private int bloodpressuregreenColor;
	private int bloodCircleWidth;
	/**
	 * Both widths are derived in the constructor from bloodCircleWidth; the worked numbers are
	 * shown there.
	 */
	private int bloodCircleCenterWidth;
	private int bloodCircleBorderColor = Color.WHITE;
	private int bloodCircleBorderWidth;
	private int waterFillColor;
	private int waterDarkColor;
	private int whiteColor;

	public int getBloodpressureredColor() {
		return bloodpressureredColor;
	}

	public void setBloodpressureredColor(int bloodpressureredColor) {
		this.bloodpressureredColor = bloodpressureredColor;   
	}

	public int getBloodpressuregreenColor() {
		return bloodpressuregreenColor;
	}

	public int getWaterFillColor() {
		return waterFillColor;
	}

	public int getBloodCircleBorderWidth() {
		return bloodCircleBorderWidth;
	}

	public void setBloodCircleBorderWidth(int bloodCircleBorderWidth) {
		this.bloodCircleBorderWidth = bloodCircleBorderWidth;
	}

	public void setWaterFillColor(int waterFillColor) {
		this.waterFillColor = waterFillColor;
	}

	public int getWaterDarkColor() {
		return waterDarkColor;
	}

	public void setWaterDarkColor(int waterDarkColor) {
		this.waterDarkColor = waterDarkColor;
	}

	public int getTempBackgroundColor() {
		return tempBackgroundColor;
	}

	public void setTempBackgroundColor(int tempBackgroundColor) {
		this.tempBackgroundColor = tempBackgroundColor;
	}

	/**
	 * These fields are declared after the accessors that use them, which Java allows; the
	 * constructor sets all four from resources.
	 */
	private int tempBackgroundColor;
	private int tempPointColor;
	private int bmiBackgroundColor;
	private int bmiPointColor;

	public List<LinearDataEntity> getLinearData() {
		return linearData;
	}

	/**
	 * Also flips grapType, so calling this after setWaterData makes the entity report the linear
	 * type while waterData is still held.
	 */
	public void setLinearData(List<LinearDataEntity> linearData) {
		grapType = TYPE_LINEARVIEW;
		this.linearData = linearData;
	}

	public HashMap<String, List<Aqi4Year>> getData() {
		return data;
	}

	public void setData(HashMap<String, List<Aqi4Year>> data) {
		grapType = TYPE_LINEARVIEW;
		this.data = data;
	}

	public int getTempPointColor() {
		return tempPointColor;
	}

	public void setTempPointColor(int tempPointColor) {
		this.tempPointColor = tempPointColor;
	}

	public int getBmiBackgroundColor() {
		return bmiBackgroundColor;
	}

	public void setBmiBackgroundColor(int bmiBackgroundColor) {
		this.bmiBackgroundColor = bmiBackgroundColor;
	}

	public int getBmiPointColor() {
		return bmiPointColor;
	}

	public void setBmiPointColor(int bmiPointColor) {
		this.bmiPointColor = bmiPointColor;
	}

	public int getBloodCircleBorderColor() {
		return bloodCircleBorderColor;
	}

	public void setBloodCircleBorderColor(int bloodCircleBorderColor) {
		this.bloodCircleBorderColor = bloodCircleBorderColor;
	}

	public int getWhiteColor() {
		return whiteColor;
	}

	public void setWhiteColor(int whiteColor) {
		this.whiteColor = whiteColor;
	}

	public void setBloodpressuregreenColor(int bloodpressuregreenColor) {
		this.bloodpressuregreenColor = bloodpressuregreenColor;
	}

	public List<BlockDataEntity> getBlockData() {
		return blockData;
	}

	/**
	 * Switches grapType to TYPE_BLOCKVIEW; lists set earlier remain in place.
	 */
	public void setBlockData(List<BlockDataEntity> blockData) {
		grapType = TYPE_BLOCKVIEW;
		this.blockData = blockData;
	}

	public int getCurInfoTextColor() {
		return curInfoTextColor;
	}

	public void setCurInfoTextColor(int curInfoTextColor) {
		this.curInfoTextColor = curInfoTextColor;
	}

	public double getHistoGramAdjust() {
		return histoGramAdjust;
	}

	public void setHistoGramAdjust(double histoGramAdjust) {
		this.histoGramAdjust = histoGramAdjust;
	}

	public int getGasCircleWidth() {
		return gasCircleWidth;
	}

	public void setGasCircleWidth(int gasCircleWidth) {
		this.gasCircleWidth = gasCircleWidth;
	}

	public int getGasColor() {
		return gasColor;
	}

	public void setGasColor(int gasColor) {
		this.gasColor = gasColor;
	}

	public int getGasvLineColor() {
		return gasvLineColor;
	}

	public void setGasvLineColor(int gasvLineColor) {
		this.gasvLineColor = gasvLineColor;
	}

	public int getGasBorderColor() {
		return gasBorderColor;
	}

	public void setGasBorderColor(int gasBorderColor) {
		this.gasBorderColor = gasBorderColor;
	}

	public int getBloodCircleWidth() {
		return bloodCircleWidth;
	}

	public void setBloodCircleWidth(int bloodCircleWidth) {
		this.bloodCircleWidth = bloodCircleWidth;
	}

	public int getBloodCircleCenterWidth() {
		return bloodCircleCenterWidth;
	}

	public void setBloodCircleCenterWidth(int bloodCircleCenterWidth) {
		this.bloodCircleCenterWidth = bloodCircleCenterWidth;
	}

	public int getGrapType() {
		return grapType;
	}

	/**
	 * Accepts any int without checking it against the five constants, and a later data setter
	 * overwrites it again.
	 */
	public void setGrapType(int grapType) {
		this.grapType = grapType;
	}

	public List<GrapDataEntity> getWaterData() {
		return waterData;
	}

	/**
	 * Switches grapType back to TYPE_WATERVIEW, the same value it starts with.
	 */
	public void setWaterData(List<GrapDataEntity> waterData) {
		grapType = TYPE_WATERVIEW;
		this.waterData = waterData;
	}

	/**
	 * Switches grapType to TYPE_ELECTRONICVIEW; getElecData still returns this list after another
	 * setter changes the type.
	 */
	public void setElecData(List<GrapDataEntity> elecData) {
		grapType = TYPE_ELECTRONICVIEW;
		this.elecData = elecData;
	}

	public List<GrapDataEntity> getElecData() {
		return elecData;
	}

	/**
	 * Switches grapType to TYPE_GASVIEW, with the same effect on the other lists as the other data
	 * setters.
	 */
	public void setGasData(List<GrapDataEntity> gasData) {
		grapType = TYPE_GASVIEW;
		this.gasData = gasData;
	}

	public List<GrapDataEntity> getGasData() {
		return gasData;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public int getOutSideCircleColor() {
		return outSideCircleColor;
	}

	public void setOutSideCircleColor(int outSideCircleColor) {
		this.outSideCircleColor = outSideCircleColor;
	}

	public int getInnerSideCircleColor() {
		return innerSideCircleColor;
	}

	public void setInnerSideCircleColor(int innerSideCircleColor) {
		this.innerSideCircleColor = innerSideCircleColor;
	}

	public int getOutSize() {
		return outSize;
	}

	public void setOutSize(int outSize) {
		this.outSize = outSize;
	}

	public int getInnerSize() {
		return innerSize;
	}

	public void setInnerSize(int innerSize) {
		this.innerSize = innerSize;
	}

	public int getLineFillColor() {
		return lineFillColor;
	}

	public void setLineFillColor(int lineFillColor) {
		this.lineFillColor = lineFillColor;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public void setValueTextColor(int valueTextColor) {
		this.valueTextColor = valueTextColor;
	}

	public int getLabelTextColor() {
		return labelTextColor;
	}

	public void setLabelTextColor(int labelTextColor) {
		this.labelTextColor = labelTextColor;
	}

	public int getLabelTextSize() {
		return labelTextSize;
	}

	public void setLabelTextSize(int labelTextSize) {
		this.labelTextSize = labelTextSize;
	}

	public int getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextSize(int valueTextSize) {
		this.valueTextSize = valueTextSize;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public int getLineSize() {
		return lineSize;
	}

	public void setLineSize(int lineSize) {
		this.lineSize = lineSize;
	}

	public int getElectricAllColor() {
		return electricAllColor;
	}

	public void setElectricAllColor(int electricAllColor) {
		this.electricAllColor = electricAllColor;
	}

	public int getElectricValleyColor() {
		return electricValleyColor;
	}

	public void setElectricValleyColor(int electricValleyColor) {
		this.electricValleyColor = electricValleyColor;
	}

	public int getElectricGapColor() {
		return electricGapColor;
	}

	public void setElectricGapColor(int electricGapColor) {
		this.electricGapColor = electricGapColor;
	}

	/**
	 * Needs a non-null Context, since every step calls context.getResources(). A resource id that
	 * does not resolve makes getColor or getDimensionPixelSize throw Resources.NotFoundException,
	 * and construction fails.
	 */
	public GraphicsEntity(Context context) {
		outSideCircleColor = context.getResources().getColor(R.color.family_skyblue);
		lineFillColor = context.getResources().getColor(R.color.family_backgroundblue);
		borderColor = context.getResources().getColor(R.color.family_graphics_bordercolor);
		electricValleyColor = context.getResources().getColor(R.color.family_grassgreen);
		electricAllColor = context.getResources().getColor(R.color.family_oriange);
		curInfoTextColor = context.getResources().getColor(R.color.family_oriange);
		// getDimensionPixelSize converts the dimension to pixels for the current display and
		// rounds it to a whole number.
		valueTextSize = context.getResources().getDimensionPixelSize(R.dimen.family_graphics_valuetextsize);
		labelTextSize = context.getResources().getDimensionPixelSize(R.dimen.family_graphics_labeltextsize);
		gasColor = context.getResources().getColor(R.color.family_graphicsred);
		bloodpressureredColor = context.getResources().getColor(R.color.graphics_red);
		bloodpressuregreenColor = context.getResources().getColor(R.color.graphics_green);
		gasCircleWidth = context.getResources().getDimensionPixelSize(R.dimen.family_graphics_gascirclewidth);
		gasBorderColor = context.getResources().getColor(R.color.family_gas_border);
		bloodCircleWidth = context.getResources().getDimensionPixelSize(R.dimen.linear_circlewidth);
		waterFillColor = context.getResources().getColor(R.color.family_waterblue);
		waterDarkColor = context.getResources().getColor(R.color.family_waterdarblue);
		// whiteColor is looked up through a different package's R class than the other colours.
		whiteColor = context.getResources().getColor(com.weltenix.wdjn.R.color.white);
		// Integer arithmetic multiplies before it divides, so the result truncates: a
		// bloodCircleWidth of 10 gives 10*4/5 = 8, while 7 gives 28/5 = 5.
		bloodCircleCenterWidth = bloodCircleWidth * 4 / 5;
		// The border width is taken as the remainder rather than computed on its own, so center
		// plus border always equals bloodCircleWidth; widths of 10 and 7 both give a border of 2.
		bloodCircleBorderWidth = bloodCircleWidth - bloodCircleCenterWidth;
		tempBackgroundColor = context.getResources().getColor(R.color.temp_backgroundcolor);
		tempPointColor = context.getResources().getColor(R.color.temp_pointcolor);
		bmiBackgroundColor = context.getResources().getColor(R.color.bmi_backgroundcolor);
		bmiPointColor = context.getResources().getColor(R.color.bmi_pointcolor);
	}

}
