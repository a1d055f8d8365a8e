package com.android.vending.billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the billing helper's Inventory (not served; Play billing is not rebuilt): the details queried and the purchases owned. */
public class Inventory
{
	final Map<String, SkuDetails> m_details = new LinkedHashMap<String, SkuDetails>();
	final List<Purchase> m_purchases = new ArrayList<Purchase>();

	public boolean hasDetails(String sku) { return m_details.containsKey(sku); }
	public List<SkuDetails> getAllSkus() { return new ArrayList<SkuDetails>(m_details.values()); }
	public List<Purchase> getAllPurchases() { return new ArrayList<Purchase>(m_purchases); }
}
