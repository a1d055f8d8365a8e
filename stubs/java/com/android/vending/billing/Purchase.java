package com.android.vending.billing;

/** Stand-in for the billing helper's Purchase (not served; Play billing is not rebuilt): an owned sku and the developer payload it was bought with. */
public class Purchase
{
	private final String m_sku, m_payload;

	Purchase(String sku, String payload)
	{
		m_sku = sku;
		m_payload = payload;
	}

	public String getSku() { return m_sku; }

	@Override
	public String toString()
	{
		return "Purchase:" + m_sku + " payload:" + m_payload;
	}
}
