/*
 * Reads a geocoding JSON response into address parts. The parsing constructor takes only the first
 * entry of results and stores its formatted_address. For each address component, it passes the
 * first string in types to queryAddressType, which turns it into one of the private type
 * constants. The switch then stores that component's long_name in the matching field.
 * getCurrentAddress and toString later combine those fields into two different strings.
 */
package cn.com.zalvidor.android.hntour.domain;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class GoogleAddress {
	
	/**
	 * These values are the switch labels for queryAddressType; 0 is left for any unrecognized type
	 * and falls to the default branch.
	 */
	private static final int countryType=1;
	
	private static final int provinceType=2;
	
	private static final int cityType=3;
	
	private static final int countyType=4;
	
	private static final int routeType=5;
	
	private static final int streetNumType=6;
	
	private String countryName;
	
	private String provinceName;
	
	private String cityName;
	
	private String countyName;
	
	private String streetNum;
	
	private String routeName;
	
	private String fullAddress;
	
	/**
	 * Leaves every field null, so getCurrentAddress returns an empty string.
	 */
	public GoogleAddress(){}
	
	/**
	 * An empty or missing results array leaves every field null. A first result without
	 * address_components, or a component without types, throws out of the constructor.
	 */
	public GoogleAddress(JSONObject jObject) throws Exception {
		
		JSONArray jaArray=jObject.getJSONArray("results");
		if(jaArray!=null&&jaArray.size()>0){
			JSONObject jObject2=(JSONObject) jaArray.get(0);
			JSONArray detail=jObject2.getJSONArray("address_components");
			this.setFullAddress(jObject2.getString("formatted_address"));
			for(int i=0;i<detail.size();i++){
				
				JSONObject temp=(JSONObject)detail.get(i);
				JSONArray addressType=temp.getJSONArray("types");
				// Only the first type is checked, so a component listed as political before
				// locality is skipped even though it contains locality.
				String addressTypeString=(String)addressType.get(0);
				System.out.println(addressTypeString);
				
				// If several components map to the same type, the later one overwrites the
				// earlier.
				switch (queryAddressType(addressTypeString)) {
				case countryType:					
					setCountryName(temp.getString("long_name"));
					break;
				case provinceType:
					setProvinceName(temp.getString("long_name"));
					break;
				case cityType:
					this.setCityName(temp.getString("long_name"));
					break;
					
				case countyType:
					this.setCountyName(temp.getString("long_name"));
					break;
				case routeType:
					
					this.setRouteName(temp.getString("long_name"));
					break;
				case streetNumType:
					
					this.setStreetNum(temp.getString("long_name"));
					break;
				default:
					break;
				}
			}
			
		}
		
	}
	
	/**
	 * Matches exact, case-sensitive strings and returns 0 for anything else. For example,
	 * sublocality gives countyType and administrative_area_level_1 gives provinceType.
	 */
	private int queryAddressType(String addString){
		int j=0;
		if(addString.equals("sublocality")){
			j=countyType;
		}
		else if(addString.equals("locality")){
			j=cityType;
		}
		else if(addString.equals("administrative_area_level_1")){
			j=provinceType;
		}
		else if(addString.equals("country")){
			j=countryType;
		}
		else if(addString.equals("route")){
			j=routeType;
		}
		else if(addString.equals("street_number")){
			j=streetNumType;
		}
		return j;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public String getFullAddress() {
		return fullAddress;
	}

	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}
	
	/**
	 * Joins province, city, county, route and street number with no separator, leaving out those
	 * the result lacks. The country is left out.
	 */
	public String getCurrentAddress(){
		// Example: province A, city B, no county or route, and street number 7 give AB7.
		StringBuilder address=new StringBuilder();
		for(String part:new String[]{this.getProvinceName(),this.getCityName(),this.getCountyName(),this.getRouteName(),this.getStreetNum()}){
			if(part!=null){
				address.append(part);
			}
		}
		return address.toString();
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getStreetNum() {
		return streetNum;
	}

	public void setStreetNum(String streetNum) {
		this.streetNum = streetNum;
	}

	@Override
	public String toString() {
		// Unlike getCurrentAddress, missing parts appear as null. Route and street number are left
		// out here, and the full address is added at the end, so a parse with only country X and
		// full address F yields -X-null-null-null-F.
		return "-"+countryName+"-"+this.getProvinceName()+"-"+this.getCityName()+"-"+this.getCountyName()+"-"+this.getFullAddress();
	}
	
}
