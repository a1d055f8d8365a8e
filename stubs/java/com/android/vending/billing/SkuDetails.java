package com.android.vending.billing;

/** Stand-in for the billing helper's SkuDetails (not served; Play billing is not rebuilt): a product the store lists. */
public class SkuDetails
{
	private final String m_sku, m_title, m_description, m_price, m_currency;

	SkuDetails(String sku, String title, String description, String price, String currency)
	{
		m_sku = sku;
		m_title = title;
		m_description = description;
		m_price = price;
		m_currency = currency;
	}

	public String getSku() { return m_sku; }
	public String getTitle() { return m_title; }
	public String getDescription() { return m_description; }
	public String getPrice() { return m_price; }
	public String getPriceCurrencyCode() { return m_currency; }

	@Override
	public String toString()
	{
		return "SkuDetails:" + m_sku + " " + m_price + " " + m_currency;
	}
}
