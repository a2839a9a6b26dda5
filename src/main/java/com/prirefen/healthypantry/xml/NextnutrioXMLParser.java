/*
 * Fetches XML and image data over HTTP from a fixed set of endpoints and turns the replies into
 * Product, Ingredient, Promotion, Allergy, Condition and Review objects or plain strings. Each
 * public fetch method builds a query URL, often adding the device's ANDROID_ID or last GPS fix,
 * then calls documentBuilder, which downloads and parses the reply into the shared doc field. The
 * caller then walks the root element's children, copying attributes from each into a new model
 * object, and fetches pictures through getImageFromURL. Because doc is an instance field rewritten
 * by every fetch, each method reads it straight after its own documentBuilder call, so one
 * instance should not serve overlapping calls.
 */
package com.prirefen.healthypantry.xml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.prirefen.healthypantry.classes.Allergy;
import com.prirefen.healthypantry.classes.Condition;
import com.prirefen.healthypantry.classes.Ingredient;
import com.prirefen.healthypantry.classes.Product;
import com.prirefen.healthypantry.classes.Promotion;
import com.prirefen.healthypantry.classes.Review;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NextnutrioXMLParser {
	
	/**
	 * Supplies the content resolver for ANDROID_ID and the location service used by parseSearch;
	 * parsePromotions reads the screen size from its own ctx argument instead.
	 */
	private Context context;
	private URL XMLFile;
	private URLConnection conn;
	/**
	 * Last parsed reply, set or cleared by documentBuilder; its value always belongs to whichever
	 * fetch ran last, so it is read only right after a method's own fetch.
	 */
	private Document doc;
	private DocumentBuilder dBuilder;
	private DocumentBuilderFactory dbFactory;
	/**
	 * Endpoint prefixes: those ending in =, ? or & are completed by appending query text directly,
	 * e.g. reviewsURL followed by 123 ends in upcid=123.
	 */
	private String productURL = "http://www.pantry-data.example/prireFen/getNutrioInfoXML_GEO_2.aspx?search=";
	private String productImageURL = "http://www.pantry-data.example/prirefen/products/images/";
	private String conditionsURL = "http://www.pantry-data.example/prireFen/getConditionsList.aspx";
	private String allergiesURL = "http://www.pantry-data.example/prireFen/getAllergyList.aspx";
	private String alternativeURL = "http://www.pantry-data.example/prireFen/getRelatedItems_GEO_2.aspx";
	private String voteURL = "http://www.pantry-data.example/prireFen/addUpdateReview.aspx?";
	private String categoriesURL = "http://www.pantry-data.example/prireFen/getCategory.aspx";
	private String reviewsURL = "http://www.pantry-data.example/prireFen/getReviews.aspx?startID=0&upcid=";
	private String myReviewURL = "http://www.pantry-data.example/prireFen/getMyReview.aspx?";
	private String promotionsURL = "http://www.pantry-data.example/prireFen/getCoupons2_LTF.aspx?uniqueid=";
	private String promotionsURL_sticky = "http://www.pantry-data.example/prireFen/GetCoupons_LTF_sticky.aspx?uniqueid=";
	private String couponViewedURL = "http://www.pantry-data.example/prireFen/setCouponView.aspx?viewed=1&";
	private String barcodeURL = "http://www.pantry-data.example/prirefen/createupccode.php?code=";
	private String couponUsedURL = "http://www.pantry-data.example/prireFen/setCouponUsed.aspx?used=Y&";
	private String agreementURL = "http://www.pantry-data.example/prireFen/getAgreement.aspx";
	private String videoThumbnailURL = "http://www.pantry-data.example/prireFen/products/video/";
	private String getCategoryContentURL = "http://www.pantry-data.example/prireFen/showCategory.aspx?search=";
	private static String memberLoginURL = "https://registration.member-login.example/api_ma/mms/login.json?username=";
	
	public NextnutrioXMLParser(Context context){
		this.context = context;
	}
	
	/**
	 * Returns the barcode image for the promotion UPC, or null when the download or decoding
	 * fails.
	 */
	public Bitmap getPromotionBarcode(String promotionUPC){
		return getImageFromURL(barcodeURL + promotionUPC);
	}
	
	/**
	 * Reports a coupon as used, keyed by this device's ANDROID_ID; the reply is parsed into doc
	 * but not read here, and failures are only logged.
	 */
	public void useCoupon(String couponID) {
		documentBuilder(couponUsedURL + "uniqueid=" + Secure.getString(this.context.getContentResolver(), Secure.ANDROID_ID) + "&couponid=" + couponID, null);
	}
	
	/**
	 * Same request shape as useCoupon, but against the coupon-viewed endpoint.
	 */
	public void viewCoupon(String couponID) {
		documentBuilder(couponViewedURL + "uniqueid=" + Secure.getString(this.context.getContentResolver(), Secure.ANDROID_ID) + "&couponid=" + couponID, null);
	}
	
	
	/**
	 * Returns null when the fetch fails, else one Promotion per child of the root, in document
	 * order; each child must be an element, since it is cast to Element.
	 */
	public ArrayList<Promotion> parsePromotions(Context ctx){
		ArrayList<Promotion> promotions = new ArrayList<Promotion>();
		
		documentBuilder(promotionsURL + Secure.getString(this.context.getContentResolver(), Secure.ANDROID_ID), null);
		if (doc == null) return null;
		// Get child nodes of the root element
		NodeList dataNodeList = doc.getDocumentElement().getChildNodes();
		// Set parsed items to array of items
		for (int temp = 0; temp < dataNodeList.getLength(); temp++) {
			Promotion promotion = new Promotion();
			
			Element promotionNode = (Element)dataNodeList.item(temp);
			
			promotion.setID(promotionNode.getAttribute("CouponID"));
			promotion.setDescription(promotionNode.getAttribute("Description"));
			promotion.setDetails(promotionNode.getAttribute("Details"));
			promotion.setPromotionUPC(promotionNode.getAttribute("CouponUPC"));
			promotion.setProductUPC(promotionNode.getAttribute("ProductUPC"));
			promotion.setStartDate(promotionNode.getAttribute("StartDate"));
			promotion.setEndDate(promotionNode.getAttribute("EndDate"));
			promotion.setStatus(promotionNode.getAttribute("Status"));
			promotion.setNbrOfDays(promotionNode.getAttribute("nbrOfDays"));
			promotion.setIsSticky(promotionNode.getAttribute("isSticky"));
			promotion.setCompany(promotionNode.getAttribute("Company"));
			promotion.setUsed(promotionNode.getAttribute("Used"));
			
			// The screen size is read only to choose which logo image to download for this
			// promotion.
			WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			
			Display display = wm.getDefaultDisplay(); 
		    int w = display.getWidth(); // deprecated 
		    int h = display.getHeight(); // deprecated 
		    
		    Log.d("###", "android w=" + w +"h=" + h);
		    
		    
		    // Both tests are strict, so a 720x1280 screen takes the hd_android 1280_ logo while a
		    // 480x800 screen falls to the plain coupons folder.
		    if (h > 800 && w > 480) {
		    	promotion.setImage(getImageFromURL("http://www.pantry-data.example/prireFen/products/coupons/hd_android/1280_" + promotionNode.getAttribute("CompanyLogo")));
		    }
		    else {
		    	promotion.setImage(getImageFromURL("http://www.pantry-data.example/prireFen/products/coupons/" + promotionNode.getAttribute("CompanyLogo")));
		    }
		    
			
		    // Sticky promotions, marked exactly "Y", reuse the bitmap just downloaded as their
		    // sticky image instead of fetching it again.
		    if (promotion.getIsSticky().equals("Y")) {
		    	promotion.setStickyImage(promotion.getImage());
		    	Log.d("###", "promotion.getImage()=" + promotion.getImage());
		    }
		    promotions.add(promotion);

		}
		
		return promotions;
	}

	
	/**
	 * Sends a thumbs-up as score=1 or a thumbs-down as score=0, with the comment, for a product
	 * and user id; any exception, including a null comment reaching URLEncoder.encode, ends the
	 * method without any report.
	 */
	public void vote(boolean upOrDown, String upcid, String comment, String uniqueID){
		
		try{
			
		
			String temp;
			
			if(upOrDown)
				temp = voteURL + "upcid=" + upcid + "&uniqueid=" + uniqueID + "&score=1";
			else
				temp = voteURL + "upcid=" + upcid + "&uniqueid=" + uniqueID + "&score=0";
 
			// Percent-encoding the comment as UTF-8 keeps spaces and ampersands from breaking the
			// query, e.g. "good & cheap" becomes good+%26+cheap.
			temp += "&comment=" + URLEncoder.encode(comment,"utf-8");
			
			URL voteUrl = new URL(temp);
			
			
		    // Opening the stream is what sends the GET request; the body is then drained line by
		    // line until readLine returns null.
		    InputStream instream = voteUrl.openStream();
	
		     BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
		      StringBuilder sb = new StringBuilder();
		      String line = null;
		      while ((line = reader.readLine()) != null) {
		        sb.append(line + "\n");
		      }
		      reader.close();

		      temp = "";
		      Review review = generateReview(temp);
		      
		      return;
	    } catch (Exception e) { return; }
	      
	    
	}
	
	/**
	 * Returns null on a failed fetch; each child's ID must be an integer string, otherwise
	 * Integer.parseInt throws out of this method.
	 */
	public ArrayList<Allergy> parseAllergies(){
		Allergy allergy;
		ArrayList<Allergy> allergies = new ArrayList<Allergy>();
		
		documentBuilder(allergiesURL, null);
		if (doc == null) return null;
		// Get child nodes of the root element
		NodeList dataNodeList = doc.getDocumentElement().getChildNodes();
		
		// Set parsed allergies to array of allergies
		for (int temp = 0; temp < dataNodeList.getLength(); temp++) {
			allergy = new Allergy();
			
			Element allergiesNode = (Element)dataNodeList.item(temp);
			
			allergy.setCode(allergiesNode.getAttribute("Code"));
			allergy.setID(Integer.parseInt(allergiesNode.getAttribute("ID")));
			allergy.setName(allergiesNode.getAttribute("Name"));
			
			allergies.add(allergy);
		}
		
		return allergies;
	}

	/**
	 * Same walk as parseAllergies: null on a failed fetch, and a non-numeric ID throws
	 * NumberFormatException to the caller.
	 */
	public ArrayList<Condition> parseConditions(){
		Condition condition;
		ArrayList<Condition> conditions = new ArrayList<Condition>();
	
		documentBuilder(conditionsURL, null);
		if (doc == null) return null;
		// Get child nodes of the root element
		NodeList dataNodeList = doc.getDocumentElement().getChildNodes();
		
		// Set parsed conditions to array of conditions
		for (int temp = 0; temp < dataNodeList.getLength(); temp++) {
			condition = new Condition();
			
			Element conditionNode = (Element)dataNodeList.item(temp);
			
			condition.setCode(conditionNode.getAttribute("Code"));
			condition.setID(Integer.parseInt(conditionNode.getAttribute("ID")));
			condition.setName(conditionNode.getAttribute("Name"));
			
			conditions.add(condition);
		}
	
		return conditions;
	}

	/**
	 * Collects each child's Category attribute in lower case; a child without the attribute adds
	 * an empty string, since getAttribute returns "" for absent attributes.
	 */
	public ArrayList<String> parseCategories(){
		ArrayList<String> result = new ArrayList<String>();

		documentBuilder(categoriesURL, null);
		if (doc == null) return null;
		
		// Get child nodes of the root element
		NodeList dataNodeList = doc.getDocumentElement().getChildNodes();
		
		for (int temp = 0; temp < dataNodeList.getLength(); temp++) {

			Element node =  (Element)dataNodeList.item(temp);
			result.add(node.getAttribute("Category").toLowerCase());
		}
		
		return result;
	}

	/**
	 * Picks one of three requests: category content when scanID is set and isCategory is "y", a
	 * product search by scanID otherwise, or related items when scanID is null. getImage must not
	 * be null, and only "n" turns off picture downloads. A non-null allergiesXML is sent as an XML
	 * POST body.
	 */
	public ArrayList<Product> parseSearch(String scanID, String category, String itemID, String startID, String allergiesXML, String getImage, String isCategory, String allergiesString, String alternativesKeywords) {
		boolean retrieveImage = true;
		if(getImage.equals("n"))
			retrieveImage = false;
			
		ArrayList<Product> products = new ArrayList<Product>();

		//returns null if no product is found
		String URL;
		if(scanID != null){
			if(isCategory != null && isCategory.equals("y")){
				URL = getCategoryContentURL + scanID;
			
			}else{
				
		    	LocationManager lm;
				lm = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
				// getLastKnownLocation returns a cached fix without waiting; with none cached, the
				// location query fields are sent empty.
				Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) 
				{ 
					double longitude = location.getLongitude(); 
					double latitude = location.getLatitude();			 
					URL = productURL + scanID + "&locLatitude=" + latitude + "&locLongitude=" + longitude + "&uniqueIdentifier=" + Secure.getString(this.context.getContentResolver(), Secure.ANDROID_ID) +
					 "&loc=&locSpeed=&locAltitude="; 
				}else{
					 scanID = scanID.replace("%20", " ");
					 URL = productURL + scanID + "&uniqueIdentifier=" + Secure.getString(this.context.getContentResolver(), Secure.ANDROID_ID) + "&loc=&locSpeed=&locLatitude=&locLongitude=&locAltitude="; 
				}
			}
		}else {
			// The related-items parameters are appended as given; documentBuilder escapes spaces
			// and other illegal characters later.
			URL = alternativeURL + "?category=" + category + "&excludeID=" + itemID + "&startID=" + startID + "&keywords=" + alternativesKeywords + "&myAllergies=" + allergiesString;
		}
		
		// The URI constructor in documentBuilder escapes every %, so an existing %20 would turn
		// into %2520; making it a space first means it comes out as %20 once, e.g. green%20tea
		// becomes green tea and then green%20tea again.
		URL = URL.replace("%20", " ");
		
		
		documentBuilder(URL, allergiesXML);
		if (doc == null) return products;  // the fetch failed: an empty list, as null would say nothing was found
		
		
		// Get child nodes of the root element
		NodeList dataNodeList = doc.getDocumentElement().getChildNodes();
		// Set parsed items to array of items
		if(dataNodeList.getLength() > 0){
			// Each child element becomes a Product, and that element's own children become its
			// ingredients, added in document order.
			for (int temp = 0; temp < dataNodeList.getLength(); temp++) {
				Product product;
				
				//get list of ingredients for current product
				NodeList uNodeList = dataNodeList.item(temp).getChildNodes();
				//create product and add to list of products
				
					
					product = generateProduct((Element) dataNodeList.item(temp), retrieveImage);
					//set each ingredient for current product
					for(int temp2 = 0; temp2 < uNodeList.getLength(); temp2++)
						product.addIngredient(generateIngredient((Element)uNodeList.item(temp2)));
					
					products.add(product);
			}
		}else
			return null;

		return products;
	}


	/**
	 * Returns the agreement attribute of the root's first child; the reply needs at least one
	 * child, as item(0) is null otherwise and the cast or getAttribute call fails.
	 */
	public String parseAgreement(){

		String result = "";

		documentBuilder(agreementURL, null);
		if (doc == null) return null;
		
		// Get child nodes of the root element
		NodeList dataNodeList = doc.getDocumentElement().getChildNodes();

		Element node =  (Element)dataNodeList.item(0);
		result = node.getAttribute("agreement");

		return result;
	}
	
	/**
	 * Fetches URL and parses the reply into doc; a non-null item turns the request into an XML
	 * POST carrying item as its body. Any exception, from a malformed URL to unparsable XML,
	 * leaves doc null and is only logged.
	 */
	private void documentBuilder(String URL, String item){
		try {
			 //re-encode the URL through URI so that spaces and other characters are escaped
			 URL url = new URL(URL);
			 // Splitting the URL into parts and rebuilding it through the multi-argument URI
			 // constructor quotes characters that are illegal in path and query, e.g. search=green
			 // tea becomes search=green%20tea.
			 URI uri = new URI(url.getProtocol(), url.getUserInfo(), 
			            url.getHost(), url.getPort(), url.getPath(), url.getQuery(), 
			            url.getRef());

			  XMLFile = uri.toURL();
			  
			//open connection to XML file
			 conn = XMLFile.openConnection();
			 
			// setting the timeout
			 conn.setConnectTimeout(10000);
			 
			 // setDoOutput has to be set before getOutputStream, and the body is written before
			 // getInputStream so it goes out with this same request.
			 if (item != null){
				 //need to add xml to POST.
			    conn.setDoOutput(true);
			    conn.setRequestProperty( "Content-Type", "text/xml");
			    PrintWriter out = new PrintWriter( conn.getOutputStream() );
			    out.write( item );
			    out.close();
			 }
			 
			 //initialize factories for parser
			 dbFactory = DocumentBuilderFactory.newInstance();
			 dBuilder = dbFactory.newDocumentBuilder();
			
			 //turn file into inputstream
			 InputStream is = conn.getInputStream();
			 // The finally block closes the stream whether parsing succeeds or throws.
			 try {
				 //parse document
				 doc = dBuilder.parse(is);
			 } finally {
				 is.close();
			 }
			 // normalize merges adjacent text nodes, so later walks over child nodes see one node
			 // per run of text.
			 doc.getDocumentElement().normalize();
		 } catch (Exception e) {
			 // no document, so the callers get null and not the previous call's reply
			 doc = null;
			 Log.e("log_tag", "Error in http connection " + e.toString());
		 }
	}
	

	
	/**
	 * Copies each non-empty attribute of a product element onto a new Product and skips the setter
	 * for empty ones, so those fields keep whatever Product starts with.
	 */
	private Product generateProduct(Element node, boolean retrieveImage){
		Product product = new Product();
		
		//attempt to set each item to the value returned by the parsed XML. If the
		//attribute is empty, then the item has no value in the XML
		if(node.getAttribute("Name").length() != 0)
			product.setName(node.getAttribute("Name"));
		
		if(node.getAttribute("ID").length() != 0)
			product.setID(node.getAttribute("ID"));
		
		if(node.getAttribute("UPCNumber").length() != 0)
			product.setUPCNumber(node.getAttribute("UPCNumber"));
		
		if(node.getAttribute("Description").length() != 0)
			product.setDescription(node.getAttribute("Description"));
		
		if(node.getAttribute("category").length() != 0)
			product.setCategory(node.getAttribute("category"));
		
		if(node.getAttribute("relatedInfo").length() != 0)
			product.setRelatedInfo(node.getAttribute("relatedInfo"));
		
		if(node.getAttribute("prodContains").length() != 0)
			product.setContains(node.getAttribute("prodContains"));
		
		if(node.getAttribute("positive").length() != 0)
			product.setPositive(node.getAttribute("positive"));
		
		if(node.getAttribute("votes").length() != 0)
			product.setVotes(node.getAttribute("votes"));
		
		if(node.getAttribute("votes").length() != 0)
			product.setVotes(node.getAttribute("votes"));
		
		
		if(node.getAttribute("total_calories").length() != 0)
			product.setCalories(node.getAttribute("total_calories"));
		
		if(node.getAttribute("total_cholesterol").length() != 0)
			product.setCholesterol(node.getAttribute("total_cholesterol"));
		
		if(node.getAttribute("total_fat").length() != 0)
			product.setFat(node.getAttribute("total_fat"));
		
		if(node.getAttribute("total_polyunsaturated_fat").length() != 0)
			product.setPolyunsaturatedFat(node.getAttribute("total_polyunsaturated_fat"));
		
		if(node.getAttribute("total_protein").length() != 0)
			product.setProtein(node.getAttribute("total_protein"));
		
		if(node.getAttribute("total_salt").length() != 0)
			product.setSalt(node.getAttribute("total_salt"));
		
		if(node.getAttribute("total_saturated_fat").length() != 0)
			product.setSaturatedFat(node.getAttribute("total_saturated_fat"));
		
		if(node.getAttribute("total_sugar").length() != 0)
			product.setSugar(node.getAttribute("total_sugar"));
		
		if(node.getAttribute("servings_per_container").length() != 0)
			product.setServingsPerContainer(node.getAttribute("servings_per_container"));
		
		if(node.getAttribute("verified_nonGMO").length() != 0)
			product.setIsGMO(node.getAttribute("verified_nonGMO"));
		
		if(node.getAttribute("nbrOfGoodIng").length() != 0)
			product.setNbrOfGoodIng(node.getAttribute("nbrOfGoodIng"));
		
		
		// Each picture costs a network round trip per product, which is why callers can turn it
		// off; an empty smallPic leaves setPicture uncalled, unlike the explicit null below.
		if(retrieveImage){
			if(node.getAttribute("smallPic").length() != 0)
				 product.setPicture(getImageFromURL(this.productImageURL + node.getAttribute("smallPic")));
		}else{
			product.setPicture(null);
		}
		
		return product;
	}
	


	/**
	 * Requests reviews from startID 0 for the given UPC id and maps the comment, score and
	 * timestamp of each child; returns null only when the fetch fails.
	 */
	public ArrayList<Review> parseReviews(String upcID){
		Review review;
		ArrayList<Review> reviews = new ArrayList<Review>();
		
		documentBuilder(reviewsURL + upcID, null);
		if (doc == null) return null;
		// Get child nodes of the root element
		NodeList dataNodeList = doc.getDocumentElement().getChildNodes();
		
		// Set parsed reviews to array of reviews
		for (int temp = 0; temp < dataNodeList.getLength(); temp++) {
			review = new Review();
			
			Element conditionNode = (Element)dataNodeList.item(temp);
			
			review.setComment(conditionNode.getAttribute("comment"));
			review.setScore(conditionNode.getAttribute("score"));
			review.setTime_stamp(conditionNode.getAttribute("timestamp"));
			
			reviews.add(review);
		}
		
		return reviews;
	}
	
	/**
	 * Returns null on a failed fetch; when the reply has no children, a new Review with no fields
	 * set comes back instead.
	 */
	public Review parseMyReview(String upcID, String uniqueID){
		String url;
		url = myReviewURL + "upcid=" + upcID + "&uniqueid=" + uniqueID;
		Review review;
		documentBuilder(url,  null);
		if (doc == null) return null;
		
		// Get child nodes of the root element
		NodeList dataNodeList = doc.getDocumentElement().getChildNodes();
		review = new Review();
		// Each node overwrites the review; the last one wins
		for (int temp = 0; temp < dataNodeList.getLength(); temp++) {
			
			Element conditionNode = (Element)dataNodeList.item(temp);
			
			review.setComment(conditionNode.getAttribute("comment"));
			review.setScore(conditionNode.getAttribute("score"));
			review.setTime_stamp(conditionNode.getAttribute("timestamp"));
		
		}
		
		return review;
	}

	/**
	 * Wraps a score string in a new Review; the score argument must not be null, since its length
	 * is read.
	 */
	private Review generateReview(String score){
		Review review = new Review();
		
		//an empty score defaults to "0"
		if(score.length() != 0)
			review.setScore(score);
		else
			review.setScore("0");
		
		return review;
	}
	
	/**
	 * Copies the ingredient element's non-empty attributes; Grade, IsOrganic, IsGMO, ingID and ID
	 * go through Integer.parseInt, so a non-numeric value there throws NumberFormatException out
	 * through parseSearch.
	 */
	private Ingredient generateIngredient(Element node){
		Ingredient ingredient = new Ingredient();
		
		//attempt to set each item to the value returned by the parsed XML. If the
		//attribute is empty, then the item has no value in the XML
		if(node.getAttribute("Name").length() != 0)
			ingredient.setName(node.getAttribute("Name"));
		
		if(node.getAttribute("LevelGrade").length() != 0)
			ingredient.setLevelGrade(node.getAttribute("LevelGrade"));
		
		if(node.getAttribute("ingFamily").length() != 0)
			ingredient.setFamily(node.getAttribute("ingFamily"));
		
		if(node.getAttribute("country").length() != 0)
			ingredient.setCountry(node.getAttribute("country"));
		
		if(node.getAttribute("bannedFrom").length() != 0)
			ingredient.setBannedFrom(node.getAttribute("bannedFrom"));
		
		if(node.getAttribute("wikiName").length() != 0)
			ingredient.setWikiName(node.getAttribute("wikiName"));
		
		if(node.getAttribute("comment").length() != 0)
			ingredient.setComment(node.getAttribute("comment"));
		
		if(node.getAttribute("conditionCode").length() != 0)
			ingredient.setConditionCode(node.getAttribute("conditionCode"));
		
		if(node.getAttribute("allergiesCode").length() != 0)
			ingredient.setAllergiesCode(node.getAttribute("allergiesCode"));
		
		if(node.getAttribute("INSNumber").length() != 0)
			ingredient.setINSNumber(node.getAttribute("INSNumber"));
		
		if(node.getAttribute("EUNumber").length() != 0)
			ingredient.setEUNumber(node.getAttribute("EUNumber"));
		
		if(node.getAttribute("USANumber").length() != 0)
			ingredient.setUSANumber(node.getAttribute("USANumber"));
		
		if(node.getAttribute("Grade").length() != 0)
			ingredient.setGrade(Integer.parseInt(node.getAttribute("Grade")));
		
		if(node.getAttribute("IsOrganic").length() != 0)
			ingredient.setOrganic(Integer.parseInt(node.getAttribute("IsOrganic")));
		
		if(node.getAttribute("IsGMO").length() != 0)
			ingredient.setGmo(Integer.parseInt(node.getAttribute("IsGMO")));
		
		if(node.getAttribute("ingID").length() != 0)
			ingredient.setIngID(Integer.parseInt(node.getAttribute("ingID")));
		
		if(node.getAttribute("ID").length() != 0)
			ingredient.setID(Integer.parseInt(node.getAttribute("ID")));
		
		return ingredient;
	}
	
	
	//get image from URL.  Main use is to pull images for products
	private Bitmap getImageFromURL(String file){
		
		URL imageURL;
		InputStream imageURLStream;
		
		// Stays null when the URL is malformed, the download fails or BitmapFactory cannot decode
		// the bytes, since every exception is caught and dropped.
		Bitmap bitmap = null;
		
		try{
			
		    imageURL = new URL(file);
		    imageURLStream = imageURL.openStream();                  
		    bitmap = BitmapFactory.decodeStream(imageURLStream);
		    imageURLStream.close();
		    
		 } catch (Exception e) {
		
		 }
		
		return bitmap;
	}

	/**
	 * Reads the whole stream as one string: the "\\A" delimiter matches only at the start of
	 * input, so the first token runs to the end, and an empty stream gives "".
	 */
	public static String convertStreamToString(InputStream is) {
	    Scanner s = new Scanner(is).useDelimiter("\\A");
	    return s.hasNext() ? s.next() : "";
	}
}
